/*
 * Handles nearby location search results by drawing them as extra filter locations or showing the
 * error, and hides the loading view in both cases.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

import lib.followroute.NearbyLocationsCallback

import objects.NearbyLocationsSearchResults

class NearbyLocationsListener(private val fragment: FollowRouteMapViewFragment) : NearbyLocationsCallback {
    override fun onError(exception: Exception) {
        fragment.showError(exception)
        fragment.hideLoadingView()
    }

    override fun fetchedLocation(results: NearbyLocationsSearchResults) {
        fragment.mapViewHelper?.drawExtraFilterLocations(results)
        fragment.hideLoadingView()
    }
}
