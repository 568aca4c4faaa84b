/*
 * Declares one method that takes a PoiDetailFragment and fills in its dependencies.
 */
package nl.daldalin.app.ui.main.poi;

public interface PoiDetailFragment_GeneratedInjector {
  void injectPoiDetailFragment(PoiDetailFragment poiDetailFragment);
}
