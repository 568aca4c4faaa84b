package nl.daldalin.app.ui.main.search;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for RoutesFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * RoutesFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_RoutesFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_RoutesFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((RoutesFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectRoutesFragment(UnsafeCasts.<RoutesFragment>unsafeCast(this));
    }
  }
}
