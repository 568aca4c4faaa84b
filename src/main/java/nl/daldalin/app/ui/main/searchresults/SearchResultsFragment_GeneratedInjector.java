package nl.daldalin.app.ui.main.searchresults;

/**
 * Generated interface created for the nl.daldalin.app.ui.main.searchresults.SearchResultsFragment.
 * This is broken into an interface based on the transitive dependency-relationships of injected
 * classes.
 */
public interface SearchResultsFragment_GeneratedInjector {
  /**
   * Hilt calls this to inject the fields of a SearchResultsFragment.
   */
  void injectSearchResultsFragment(SearchResultsFragment searchResultsFragment);
}
