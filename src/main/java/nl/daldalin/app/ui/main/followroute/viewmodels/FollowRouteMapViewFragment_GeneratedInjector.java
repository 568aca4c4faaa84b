/*
 * Declares the hook through which a component injects a FollowRouteMapViewFragment's fields.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels;

public interface FollowRouteMapViewFragment_GeneratedInjector {
  void injectFollowRouteMapViewFragment(FollowRouteMapViewFragment followRouteMapViewFragment);
}
