/*
 * Declares the Hilt component method that injects a FollowRouteListViewFragment's fields.
 */
package nl.daldalin.app.ui.main.followroute;

public interface FollowRouteListViewFragment_GeneratedInjector {
  void injectFollowRouteListViewFragment(FollowRouteListViewFragment followRouteListViewFragment);
}
