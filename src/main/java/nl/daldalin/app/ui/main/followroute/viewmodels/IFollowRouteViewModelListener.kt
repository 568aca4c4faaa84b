/*
 * One callback asking the listener to center the map on a location, with an optional zoom.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

import android.location.Location

interface IFollowRouteViewModelListener {

    fun requestMapCenter(location: Location, zoom: Double?)

}
