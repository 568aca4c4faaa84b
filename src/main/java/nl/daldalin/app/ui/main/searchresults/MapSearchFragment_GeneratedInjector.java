package nl.daldalin.app.ui.main.searchresults;

/**
 * Generated interface created for the nl.daldalin.app.ui.main.searchresults.MapSearchFragment.
 * This is broken into an interface based on the transitive dependency-relationships of injected
 * classes.
 */
public interface MapSearchFragment_GeneratedInjector {
  /**
   * Hilt calls this to inject the fields of a MapSearchFragment.
   */
  void injectMapSearchFragment(MapSearchFragment mapSearchFragment);
}
