package nl.daldalin.app.ui.main.profile.support;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for SupportFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * SupportFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_SupportFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_SupportFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((SupportFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSupportFragment(UnsafeCasts.<SupportFragment>unsafeCast(this));
    }
  }
}
