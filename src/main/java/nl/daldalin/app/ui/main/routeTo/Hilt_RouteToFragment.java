package nl.daldalin.app.ui.main.routeTo;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for RouteToFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * RouteToFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_RouteToFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_RouteToFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((RouteToFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectRouteToFragment(UnsafeCasts.<RouteToFragment>unsafeCast(this));
    }
  }
}
