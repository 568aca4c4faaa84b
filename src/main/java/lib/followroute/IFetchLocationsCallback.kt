/*
 * Callback pair that reports either a fetched list of route-stack locations or an exception.
 */
package lib.followroute

import models.routestack.RoutestackLocation

interface IFetchLocationsCallback {
    fun fetchedLocations(locations: List<RoutestackLocation>)
    fun onError(exception: Exception)
}
