package nl.daldalin.app.ui.main.search;

/**
 * Generated interface created for the nl.daldalin.app.ui.main.search.RoutesFragment. This is
 * broken into an interface based on the transitive dependency-relationships of injected classes.
 */
public interface RoutesFragment_GeneratedInjector {
  /**
   * Hilt calls this to inject the fields of a RoutesFragment.
   */
  void injectRoutesFragment(RoutesFragment routesFragment);
}
