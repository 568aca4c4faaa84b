/*
 * Declares the Hilt component method that injects a FollowRouteActivity's fields.
 */
package nl.daldalin.app.ui.main.followroute;

public interface FollowRouteActivity_GeneratedInjector {
  void injectFollowRouteActivity(FollowRouteActivity followRouteActivity);
}
