/*
 * Declares the hook through which a component injects a RouteAlertTestFragment's fields.
 */
package nl.daldalin.app.ui.main.followroute.tests;

public interface RouteAlertTestFragment_GeneratedInjector {
  void injectRouteAlertTestFragment(RouteAlertTestFragment routeAlertTestFragment);
}
