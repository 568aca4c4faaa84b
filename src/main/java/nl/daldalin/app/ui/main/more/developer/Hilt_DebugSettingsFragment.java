package nl.daldalin.app.ui.main.more.developer;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for DebugSettingsFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * DebugSettingsFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_DebugSettingsFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_DebugSettingsFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((DebugSettingsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectDebugSettingsFragment(UnsafeCasts.<DebugSettingsFragment>unsafeCast(this));
    }
  }
}
