package nl.daldalin.app.ui.main.followroute.viewmodels;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for FollowRouteMapViewFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * FollowRouteMapViewFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_FollowRouteMapViewFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_FollowRouteMapViewFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((FollowRouteMapViewFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectFollowRouteMapViewFragment(UnsafeCasts.<FollowRouteMapViewFragment>unsafeCast(this));
    }
  }
}
