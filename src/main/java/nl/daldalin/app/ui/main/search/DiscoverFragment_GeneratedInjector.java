package nl.daldalin.app.ui.main.search;

/**
 * Generated interface created for the nl.daldalin.app.ui.main.search.DiscoverFragment. This is
 * broken into an interface based on the transitive dependency-relationships of injected classes.
 */
public interface DiscoverFragment_GeneratedInjector {
  /**
   * Hilt calls this to inject the fields of a DiscoverFragment.
   */
  void injectDiscoverFragment(DiscoverFragment discoverFragment);
}
