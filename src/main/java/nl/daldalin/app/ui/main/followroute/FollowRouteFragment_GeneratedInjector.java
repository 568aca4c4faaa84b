/*
 * Declares the Hilt component method that injects a FollowRouteFragment's fields.
 */
package nl.daldalin.app.ui.main.followroute;

public interface FollowRouteFragment_GeneratedInjector {
  void injectFollowRouteFragment(FollowRouteFragment followRouteFragment);
}
