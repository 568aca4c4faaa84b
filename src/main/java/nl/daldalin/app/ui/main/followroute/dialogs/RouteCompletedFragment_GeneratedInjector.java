/*
 * Declares the hook through which a component injects a RouteCompletedFragment's fields.
 */
package nl.daldalin.app.ui.main.followroute.dialogs;

public interface RouteCompletedFragment_GeneratedInjector {
  void injectRouteCompletedFragment(RouteCompletedFragment routeCompletedFragment);
}
