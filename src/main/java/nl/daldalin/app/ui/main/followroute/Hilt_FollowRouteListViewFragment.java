package nl.daldalin.app.ui.main.followroute;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for FollowRouteListViewFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * FollowRouteListViewFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_FollowRouteListViewFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_FollowRouteListViewFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((FollowRouteListViewFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectFollowRouteListViewFragment(UnsafeCasts.<FollowRouteListViewFragment>unsafeCast(this));
    }
  }
}
