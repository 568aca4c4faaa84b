/*
 * Reacts to callout bottom sheet events by opening a tapped point of interest or loading a path to
 * it from the last known location. Dismissing the sheet and tapping an item both post null to
 * bottomSheetLocations, which clears the sheet's locations.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

import lib.followroute.RoutePath
import lib.followroute.enums.RouteDisplayMode

import models.routestack.RoutestackLocation

import nl.daldalin.app.ui.controls.views.followroute.callouts.CalloutBottomSheetView
import nl.daldalin.app.ui.controls.views.followroute.callouts.ICalloutBottomSheetHandler

class CalloutHandler(private val sheet: CalloutBottomSheetView, private val fragment: FollowRouteMapViewFragment) : ICalloutBottomSheetHandler {
    override fun onDismiss() {
        fragment.viewModel.bottomSheetLocations.postValue(null)
    }

    override fun onItemClick(location: RoutestackLocation) {
        // The dialog is dismissed before the POI opens; a null dialog skips the dismiss.
        sheet.dialog?.dismiss()
        fragment.onPoiClicked(location)
        fragment.viewModel.bottomSheetLocations.postValue(null)
    }

    override fun onVisitClick(location: RoutestackLocation) {
        // A null locationService skips the whole action; a null last location skips only the path.
        fragment.locationService?.getLastLocation { lastLocation ->
            if (lastLocation != null)
                fragment.viewModel.loadPathFromTo(lastLocation,
                    location.location, "poi_path_" + location.id, RoutePath.PathType.OTHER)
            // Mutates the current config in place, then re-sets it so MAP mode takes effect; a
            // null config is left alone.
            fragment.viewModel.displayConfig.value?.let {
                it.routeDisplayMode = RouteDisplayMode.MAP
                fragment.viewModel.setDisplayConfig(it)
            }
        }
    }
}
