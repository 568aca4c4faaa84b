/*
 * Declares the single hook through which a SearchView instance receives its injected dependencies.
 */
package nl.daldalin.app.ui.controls.search;

public interface SearchView_GeneratedInjector {
  void injectSearchView(SearchView searchView);
}
