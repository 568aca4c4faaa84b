/*
 * Callback pair that reports either nearby-location search results or an exception.
 */
package lib.followroute

import objects.NearbyLocationsSearchResults

interface NearbyLocationsCallback {
    fun fetchedLocation(results: NearbyLocationsSearchResults)
    fun onError(exception: Exception)
}
