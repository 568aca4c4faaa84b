package nl.daldalin.app.ui.main.followroute;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for FollowRouteFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * FollowRouteFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_FollowRouteFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_FollowRouteFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((FollowRouteFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectFollowRouteFragment(UnsafeCasts.<FollowRouteFragment>unsafeCast(this));
    }
  }
}
