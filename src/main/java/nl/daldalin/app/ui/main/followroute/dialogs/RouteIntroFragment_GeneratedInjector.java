/*
 * Declares the hook through which a component injects a RouteIntroFragment's fields.
 */
package nl.daldalin.app.ui.main.followroute.dialogs;

public interface RouteIntroFragment_GeneratedInjector {
  void injectRouteIntroFragment(RouteIntroFragment routeIntroFragment);
}
