/*
 * Finds points of interest near the current route and the nearest bike hub to a junction, each on
 * a newly started thread that reports through a callback. Nearby locations come from a coordinate
 * search around the centre of the route's legs. Locations already on the route are dropped, and
 * the rest are cached for that route. setRoute clears the cache when the route id changes, so it
 * should be called before fetching. applyLocationFilterTo then splits the results into repair,
 * rental, parking, tourism and advertiser groups. _route and the cache are shared between the
 * caller's thread and these worker threads.
 */
package factories

import com.google.common.collect.Iterables
import com.google.common.collect.Lists

import java.util.ArrayList
import java.util.Collections

import javax.inject.Inject

import enums.PoiType

import helpers.locations.RoutestackLocationHelper

import lib.classes.CallbackHandler
import lib.followroute.IFetchLocationsCallback
import lib.followroute.NearbyLocationsCallback
import lib.followroute.enums.LocationFilterType

import models.Junction
import models.route.Route
import models.routestack.RoutestackLocation

import objects.NearbyLocationsSearchResults

import services.api.RoutestackLocationService

import utils.GeoUtils
import utils.classes.CenterCoordinateInfo

class AdditionalLocationsFactory @Inject constructor() {
    /**
     * Assigning this directly skips the cache reset that setRoute performs.
     */
    var _route: Route? = null
    private val service = RoutestackLocationService()
    /**
     * Cache of search results for _route; an empty list counts as nothing cached, so a search that
     * found nothing is repeated on the next request.
     */
    private var locationsNearRoute: MutableList<RoutestackLocation> = ArrayList<RoutestackLocation>()

    fun setRoute(route: Route?) {
        // Compares ids null-safely: going from a route with an id to null clears the cache, while
        // setting the same route again keeps it.
        if (route?.id != _route?.id) {
            clearCache()
        }
        _route = route
    }

    fun generateLocationsNearby(filter: List<LocationFilterType>, callback: NearbyLocationsCallback) {
        // The callback is reached from this thread or from whatever thread the service replies on,
        // never from the caller's thread.
        object : Thread() {
            override fun run() {
                fetchLocationsNearRoute(object : IFetchLocationsCallback{
                    override fun onError(exception: Exception) {
                        callback.onError(exception)
                    }

                    override fun fetchedLocations(locations: List<RoutestackLocation>) {
                        callback.fetchedLocation(applyLocationFilterTo(locations, filter))
                    }

                })
            }
        }.start()
    }

    fun getClosestParkingSpaceNearJunction(junction: Junction, callback: CallbackHandler<RoutestackLocation?>) {
        object : Thread()
        {
            override fun run() {
                val locations = _route?.locations
                if (locations == null || locations.size == 0)
                {
                    callback.onResult(null);
                    return;
                }

                // Only the route's own locations are considered here, not the nearby search
                // results.
                val bikeHubs = Lists.newArrayList(Iterables.filter(locations) { loc -> return@filter RoutestackLocationHelper.isBikeHub(loc) }); //Apply filter

                // Sorts ascending by distance to the junction: hubs at 300 and 120 end up in the
                // order 120 then 300, so index 0 is the closest.
                Collections.sort(bikeHubs, Comparator { p0, p1 ->return@Comparator java.lang.Double.compare(p0.distanceFrom(junction.location), p1.distanceFrom(junction.location))
                })

                if (bikeHubs.size > 0)
                {
                    callback.onResult(bikeHubs[0]);
                    return;
                }
                else
                {
                    callback.onResult(null);
                    return;
                }
            }
        }.start()

    }

    /**
     * Has three outcomes: a non-empty cache is handed back at once, a route without legs yields an
     * empty list, and otherwise a search is made around the route.
     */
    private fun fetchLocationsNearRoute(callback: IFetchLocationsCallback) {
        if (locationsNearRoute.size > 0)
                callback.fetchedLocations(locationsNearRoute);
                else
        if (_route?.routeLegs == null)
                callback.fetchedLocations(ArrayList<RoutestackLocation>())
                else {
                    // Captured so that a reply arriving after the route has changed is still
                    // passed to the callback but is not cached under the new route.
                    val searchedRouteId = _route?.id
                    val locations = GeoUtils.routeLegsToLocations(_route!!.routeLegs!!)
                    // The centre and spread of all leg points become the search centre and the
                    // bounds passed to the search.
                    val centerCoordinates = GeoUtils.getCenterCoordinates(locations)
                    val bounds = centerCoordinates.spread
                    service.SearchLocationsByCoordinates(
                        centerCoordinates.center.latitude,
                        centerCoordinates.center.longitude,
                        bounds,
                        object : RoutestackLocationService.RoutestackLocationsDetailsCallback {
                            override fun fetchedLocations(locations: MutableList<RoutestackLocation>) {
                                // The cache never holds locations that are already part of the
                                // route, and is only kept while the searched route is still set.
                                val nearby = removeLocationsAlreadyInRoute(locations)
                                if (_route?.id == searchedRouteId) {
                                    locationsNearRoute = nearby
                                }
                                callback.fetchedLocations(nearby)
                            }

                            override fun onError(exception: Exception) {
                                callback.onError(exception)
                            }
                        })
                }
    }

    private fun filterAroundCenterPoint(
        locations: List<RoutestackLocation>,
        centerInfo: CenterCoordinateInfo
    ) : List<RoutestackLocation>{

        var locationsToReturn: MutableList<RoutestackLocation> = ArrayList()

        for (location in locations)
        {
            if (location.location.distanceTo(centerInfo.center) < centerInfo.spread)
            {
                locationsToReturn.add(location)
            }
        }

        return locationsToReturn
    }

    /**
     * Matches by id with a nested loop over both lists; with no route location list, every
     * location is kept in a copy.
     */
    private fun removeLocationsAlreadyInRoute(locations: List<RoutestackLocation>): MutableList<RoutestackLocation> {
        val result: MutableList<RoutestackLocation> = ArrayList()
        val routeLocations = _route?.locations ?: return ArrayList(locations)
        for (n in locations) {
            var found = false
            for (m in routeLocations) {
                if (n.id == m.id) {
                    found = true
                    break
                }
            }

            if (!found) {
                result.add(n)
            }
        }

        return result
    }

    /**
     * Groups are taken in the order repair, rental and parking. An active filter removes its group
     * from what later groups see: a Shimano rental shop lands only in repair when REPAIR is set,
     * but in both repair and rental otherwise. Tourism and advertiser groups come from what
     * remains. A null input gives empty results.
     */
    fun applyLocationFilterTo(locations: List<RoutestackLocation>?, filter: List<LocationFilterType>) : NearbyLocationsSearchResults {
        if (locations == null) return NearbyLocationsSearchResults()

        var tourismLocations: MutableList<RoutestackLocation> = ArrayList<RoutestackLocation>()
        var advLocations: MutableList<RoutestackLocation> = ArrayList<RoutestackLocation>()
        var parkingLocations: MutableList<RoutestackLocation> = ArrayList<RoutestackLocation>()
        var rentalLocations: MutableList<RoutestackLocation> = ArrayList<RoutestackLocation>()
        var repairLocations: MutableList<RoutestackLocation> = ArrayList<RoutestackLocation>()
        var remainingList = ArrayList(locations)

        repairLocations = Lists.newArrayList(Iterables.filter(remainingList, { loc -> return@filter RoutestackLocationHelper.isShimano(loc) })) //Apply filter
        if (filter.contains(LocationFilterType.REPAIR))
        {
            remainingList.removeAll(repairLocations);
        }

        rentalLocations = Lists.newArrayList(Iterables.filter(remainingList, { loc -> return@filter RoutestackLocationHelper.isRental(loc) })) //Apply filter
        if (filter.contains(LocationFilterType.RENTAL))
        {
            remainingList.removeAll(rentalLocations);
        }

        parkingLocations = Lists.newArrayList(Iterables.filter(remainingList, { loc -> return@filter RoutestackLocationHelper.isBikeHub(loc) })) //Apply filter
        if (filter.contains(LocationFilterType.PARKING))
        {
            remainingList.removeAll(parkingLocations);
        }

        tourismLocations = Lists.newArrayList(Iterables.filter(remainingList, { loc -> return@filter loc.locationPrimaryType == PoiType.Location })) //Apply filter
        advLocations = Lists.newArrayList(Iterables.filter(remainingList, { loc -> return@filter loc.locationPrimaryType == PoiType.Advertiser })) //Apply filter

        return NearbyLocationsSearchResults(tourismLocations, advLocations, parkingLocations, rentalLocations, repairLocations, filter);
    }

    private fun clearCache() {
        // A new list is assigned instead of clearing the old one, so a list already handed to a
        // callback keeps its contents.
        locationsNearRoute = ArrayList<RoutestackLocation>()
    }
}
