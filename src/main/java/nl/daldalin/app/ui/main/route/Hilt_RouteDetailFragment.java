package nl.daldalin.app.ui.main.route;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for RouteDetailFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * RouteDetailFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_RouteDetailFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_RouteDetailFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((RouteDetailFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectRouteDetailFragment(UnsafeCasts.<RouteDetailFragment>unsafeCast(this));
    }
  }
}
