package nl.daldalin.app.ui.main.routeTo;

/**
 * Hilt's fragment component implements this to fill the injected fields of a RouteToFragment.
 */
public interface RouteToFragment_GeneratedInjector {
  void injectRouteToFragment(RouteToFragment routeToFragment);
}
