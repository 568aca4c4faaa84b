package nl.daldalin.app.ui.main.followroute.tests;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for RouteAlertTestFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * RouteAlertTestFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_RouteAlertTestFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_RouteAlertTestFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((RouteAlertTestFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectRouteAlertTestFragment(UnsafeCasts.<RouteAlertTestFragment>unsafeCast(this));
    }
  }
}
