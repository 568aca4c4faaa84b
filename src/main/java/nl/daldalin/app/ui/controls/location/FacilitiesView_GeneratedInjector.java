/*
 * The injection method that the generated component offers for FacilitiesView.
 */
package nl.daldalin.app.ui.controls.location;

public interface FacilitiesView_GeneratedInjector {
  void injectFacilitiesView(FacilitiesView facilitiesView);
}
