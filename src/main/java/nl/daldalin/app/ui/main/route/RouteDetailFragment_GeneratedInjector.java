/*
 * Declares the method through which Hilt injects dependencies into RouteDetailFragment.
 */
package nl.daldalin.app.ui.main.route;

public interface RouteDetailFragment_GeneratedInjector {
  void injectRouteDetailFragment(RouteDetailFragment routeDetailFragment);
}
