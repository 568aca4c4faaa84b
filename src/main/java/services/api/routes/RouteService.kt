/*
 * Fetches cycling routes from remote route APIs, marks each one with local favorite,
 * premium-unlock and finished state, caches the results in a local repository, and filters or
 * deduplicates route lists. Most fetch paths parse the response through jsonStringToRoutes, hand
 * the list to a callback, and then pass it to cacheRoutes, which writes on its own thread. Text
 * searches first geocode the query, then run one blocking radius query per address on the IO
 * dispatcher. Single-route paths parse with the full parse mode and run
 * setDefaultStartEndJunctions before decorating. Callbacks can fire on background threads, such as
 * the IO coroutine and the threads started in getRouteById and applyFilterToRoutes.
 */
package services.api.routes

import android.location.Address
import android.location.Geocoder
import android.os.AsyncTask
import android.os.Build

import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.common.collect.Iterables

import config.AppConfig

import io.sentry.Sentry

import java.io.IOException
import java.util.Arrays
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import lib.classes.CallbackHandler
import lib.favorites.FavoritesService
import lib.favorites.FinishedRoutesService
import lib.gson.factories.GsonBuilderFactory
import lib.maps.LatLng

import models.route.Route

import nl.daldalin.app.MyApplication

import org.json.JSONException

import repository.RouteRepository
import repository.TokenRepository

import services.Iap.PremiumRouteService
import services.api.clients.ApiClient
import services.api.clients.AuthenticatedAppsmederijClient
import services.api.clients.RouteStackClient
import services.api.responses.RoutestackPaginatedResponse
import services.geocoding.GeocodingService

import utils.MyLogger

/**
 * The singleton scope covers injected instances only; instance() below builds and keeps its own
 * object by calling the constructor directly, so the two paths can hand out different objects.
 */
@Singleton
class RouteService @Inject constructor(

) {
    /**
     * Serves the route-list and single-route endpoints, both through asynchronous makeCall and
     * through blocking makeSyncCall futures.
     */
    private val client = RouteStackClient()
    /**
     * cacheRoutes writes to this repository, deleting rows by route id before it inserts the new
     * ones.
     */
    internal val routeRepository = RouteRepository()
    /**
     * The favorites, premium and finished-route services set the per-user flags on every route
     * that a parse path in this class produces.
     */
    internal val favoriteService: FavoritesService = FavoritesService.instance()
    internal val premiumRouteService = PremiumRouteService(MyApplication.appContext)
    internal val finishedRouteService = FinishedRoutesService()
    /**
     * Handles the like and popular endpoints, the two calls that go through the authenticated
     * client.
     */
    private val authenticatedAppsmederijClient = AuthenticatedAppsmederijClient()

    /**
     * Any response counts as success and reports true; the response body is never read.
     */
    fun likeRoute(
        routeId: String,
        liked: Boolean,
        callbackHandler: CallbackHandler<Boolean>
    ) {
        authenticatedAppsmederijClient.makeCall("/routes/like",
            Request.Method.POST,
            object : ApiClient.VolleyParameterSupplier() {
                override fun onResponse(response: String) {
                    super.onResponse(response)
                    callbackHandler.onResult(true)
                }

                override fun onError(exception: Exception) {
                    super.onError(exception)
                    callbackHandler.onError(exception)
                }

                override fun getParams(): MutableMap<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["route_id"] = routeId
                    // The flag goes out as the text 1 or 0, so liked=true sends liked=1.
                    params["liked"] = (if (liked) 1 else 0).toString()
                    return params
                }
            })
    }

    /**
     * Locations are reported as null because this list is not tied to a search point.
     */
    fun getPopularRoutes(callback: IRoutesCallback) {
        authenticatedAppsmederijClient.makeCall("/routes/popular",
            Request.Method.GET,
            object : ApiClient.VolleyResponseListener() {
                override fun onError(exception: Exception) {
                    super.onError(exception)
                    MyLogger.instance.log(this, exception)
                    callback.onError(exception)
                }

                override fun onResponse(response: String) {
                    super.onResponse(response)
                    // jsonStringToRoutes catches its own parse failures and returns an empty list,
                    // so an unreadable body usually reaches fetchedRoutes as an empty list rather
                    // than reaching onError.
                    try {
                        val routes = jsonStringToRoutes(response)
                        cacheRoutes(routes)
                        callback.fetchedRoutes(routes, null)
                    } catch (e: Exception) {
                        callback.onError(e)
                    }
                }
            })
    }

    /**
     * A null query fails at once. Otherwise the query is geocoded, and each resulting address is
     * searched within a fixed 25000 radius.
     */
    fun searchRoutesBy(
        query: String?,
        callback: IRoutesCallback
    ) {
        if (query == null) {
            callback.onError(Exception("Query string was null"))
            return
        }

        MyLogger.instance.log(this, "Searching route with: $query")

        // Strips every character with a code at or below a space from both ends, as Java's
        // String.trim does, so "  park \n" becomes "park".
        val trimmedQuery = query.trim { it <= ' ' }

        // Each call starts a new scope that no lifecycle owns, so the callbacks below run on an IO
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            // A null result means there is no geocoder, the query was null, or geocoding failed.
            // An empty list is also possible: the loop then does nothing and fetchedRoutes
            // receives two empty lists.
            val addresses = geocodeAsync(trimmedQuery)
            val locationsToSearch: MutableList<LatLng> = ArrayList()
            
            // If no geocoder is present, or geocoding fails, the error callback is called and the
            // coroutine ends.
            if (addresses == null) {
                callback.onError(Exception("Geocoding returned no result"))
                return@launch
            }

            // combine the results from all locations into one list
            val routes: MutableList<Route> = ArrayList()
            // Each address adds its point to locationsToSearch, which the callback receives
            // alongside the routes.
            for (address in addresses) {
                val latitude = address.latitude
                val longitude = address.longitude
                locationsToSearch.add(LatLng(latitude, longitude))

                // Longitude comes before latitude in the around parameter; an address at latitude
                // 52.1 and longitude 5.1 produces around=5.1,52.1&distance=25000.
                val routesUrl = String.format(
                    "%1\$s?around=%2\$s,%3\$s&distance=25000",
                    AppConfig.routeStackRoutes,
                    longitude,
                    latitude
                )

                // The future is awaited for up to 10 seconds on the IO dispatcher, not on the
                // caller's thread.
                val future = client.makeSyncCall(routesUrl, Request.Method.GET, null)
                try {
                    // A timeout or failure for any address ends the whole search with onError, and
                    // routes already gathered from earlier addresses are dropped.
                    val response = future[10, TimeUnit.SECONDS]
                    val newRoutes = jsonStringToRoutes(response)
                    routes.addAll(newRoutes)
                } catch (e: Exception) {
                    MyLogger.instance.log(this, e)
                    try {
                        // Reads the wrapped cause. If the exception has no cause, e.cause!! throws
                        // a NullPointerException, which the catch below sends to Sentry before
                        // falling through to onError.
                        if (VolleyError::class.java.isAssignableFrom(e.cause!!.javaClass)) {
                            val ve = e.cause as VolleyError?
                            System.err.println("ve = $ve")
                            if (ve!!.networkResponse != null) {
                                // On a token error the stored tokens are truncated and the full
                                // search starts over in a new coroutine. This coroutine then ends
                                // without calling the callback.
                                if (client.isTokenError(ve)) {
                                    TokenRepository().truncate()
                                    // try again
                                    searchRoutesBy(query, callback)
                                    return@launch
                                }
                                System.err.println("ve.networkResponse = " + ve.networkResponse)
                                System.err.println("ve.networkResponse.statusCode = " + ve.networkResponse.statusCode)
                                System.err.println("ve.networkResponse.data = " + String(ve.networkResponse.data))
                            }
                        }
                    } catch (ignored: NullPointerException) {
                        Sentry.captureException(ignored)
                    }
                    callback.onError(e)
                    return@launch
                }
            }

            // remove duplicates
            val filteredRoutes = removeDuplicates(routes)
            callback.fetchedRoutes(
                filteredRoutes,
                locationsToSearch
            )
            // Caching comes after the callback, and cacheRoutes writes on a thread of its own.
            cacheRoutes(filteredRoutes)
        }
    }

    /**
     * Applies the same junction setup and flag decoration as getRouteById. Only a JSONException is
     * turned into null; other exceptions reach the caller.
     */
    fun createRouteFromJson(json: String?): Route? {
        try {
            val route = RoutestackPaginatedResponse.routeFromJson(json, GsonBuilderFactory.ParseMode.FULL)
            setDefaultStartEndJunctions(route)
            route.favorite = favoriteService.isRouteInFavorites(route)
            route.isUnlocked = premiumRouteService.userHasAccessTo(route)

            // set finished on
            val routeFinished = finishedRouteService.isRouteFinished(route)
            // A finished-route record sets finished and copies its finished_on time; without a
            // record the route is left unchanged.
            if (routeFinished != null) {
                route.finished = true
                route.finishedOn = routeFinished.finished_on;
            }
            return route
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    fun searchRoutesByCoordinates(
        latitude: Double,
        longitude: Double,
        callback: IRoutesCallback
    ) {
        // Uses a default radius of 25000 and a limit of 50 routes.
        searchRoutesByCoordinates(
            latitude,
            longitude,
            25000.0,
            50,
            callback
        )
    }

    fun searchRoutesByCoordinates(
        latitude: Double,
        longitude: Double,
        distance: Double?,
        limit: Int,
        callback: IRoutesCallback
    ) {
        MyLogger.instance.log(this, "Searching route with: $latitude, $longitude")
        // The distance is rounded to a whole number, so 2500.6 becomes distance=2501. As
        // elsewhere, longitude comes before latitude.
        val routesUrl = String.format(
            "%1\$s?around=%2\$s,%3\$s&distance=%4\$s&limit=%5\$s",
            AppConfig.routeStackRoutes,
            longitude.toString(),
            latitude.toString(),
            Math.round(distance!!).toString(),
            limit.toString()
        )

        client.makeCall(routesUrl, Request.Method.GET, object : ApiClient.VolleyResponseListener() {
            override fun onError(exception: Exception) {
                callback.onError(exception)
            }

            override fun onResponse(response: String) {
                try {
                    val routes = jsonStringToRoutes(response)
                    // Caching is handed to the AsyncTask executor so it does not run inside the
                    // response listener; cacheRoutes then starts another thread of its own.
                    AsyncTask.execute {
                        cacheRoutes(routes)
                    }
                    // The single search point goes back to the caller as a one-element locations
                    // list.
                    callback.fetchedRoutes(routes, Arrays.asList(LatLng(latitude, longitude)))
                } catch (e: JSONException) {
                    e.printStackTrace()
                    callback.onError(e)
                }
            }
        })
    }

    /**
     * Parsing and the local flag lookups run on a new thread started for each response, and
     * fetchedRoute is called from that thread.
     */
    fun getRouteById(id: String?, callback: IRouteDetailCallback) {
        val routesUrl =
            String.format("%1\$s/%2\$s", AppConfig.routeStackRoutes, id)

        client.makeCall(routesUrl, Request.Method.GET, object : ApiClient.VolleyResponseListener() {
            override fun onError(exception: Exception) {
                callback.onError(exception)
            }

            override fun onResponse(response: String) {
                Thread(object : Runnable {
                    override fun run() {
                        try {
                            val route =
                                RoutestackPaginatedResponse.routeFromJson(response, GsonBuilderFactory.ParseMode.FULL)
                            setDefaultStartEndJunctions(route)
                            route.favorite = favoriteService.isRouteInFavorites(route)
                            route.isUnlocked = premiumRouteService.userHasAccessTo(route)

                            // "get" a finishedRoute
                            val routeFinished = finishedRouteService.isRouteFinished(route);
                            if (routeFinished != null) {
                                route.finished = true
                                route.finishedOn = routeFinished.finished_on;
                            }

                            // Only a JSONException goes to onError; other exceptions raised on
                            // this thread never reach the callback.
                            callback.fetchedRoute(route)
                        } catch (e: JSONException) {
                            MyLogger.instance.log(this, e)
                            callback.onError(e)
                        }
                    }
                }).start()
            }
        })
    }

    /**
     * Blocks the caller for up to 10 seconds. Any exception, including a timeout or a parse error,
     * is logged and becomes null.
     */
    fun getRouteByIdSync(id: String?): Route? {
        val routesUrl =
            String.format("%1\$s/%2\$s", AppConfig.routeStackRoutes, id)

        val future = client.makeSyncCall(routesUrl, Request.Method.GET, null)
        return try {
            val response = future[10, TimeUnit.SECONDS]
            val route = RoutestackPaginatedResponse.routeFromJson(response, GsonBuilderFactory.ParseMode.FULL)
            setDefaultStartEndJunctions(route)
            route.favorite = favoriteService.isRouteInFavorites(route)
            route.isUnlocked = premiumRouteService.userHasAccessTo(route)

            val routeFinished = finishedRouteService.isRouteFinished(route);

            if(routeFinished !== null) {
                route.finished = true
                route.finishedOn = routeFinished.finished_on;
            }

            route
        } catch (e: Exception) {
            MyLogger.instance.log(this, e)
            null
        }
    }

    /**
     * If routes could be found at the supplied url, put them in the database and return them
     *
     * @param url An url pointing to an API and a list of routes
     * @return A list containing routes, or null if the url could not be read
     */
    fun searchRoutes(url: String?): List<Route>? {
        val future = client.makeSyncCall(url, Request.Method.GET, null)
        return try {
            val response = future[10, TimeUnit.SECONDS]
            // A null body makes response!! throw, and the catch turns that into a null return.
            val routes = jsonStringToRoutes(response!!)
            AsyncTask.execute {
                cacheRoutes(routes)
            }
            routes
        } catch (e: Exception) {
            MyLogger.instance.log(this, e)
            null
        }
    }

    /**
     * Parses the paginated response and passes its results through the premium, favorite and
     * finished decorators. Any exception is logged, sent to Sentry and replaced by an empty list,
     * so callers rarely see a JSONException from here.
     */
    @Throws(JSONException::class)
    private fun jsonStringToRoutes(jsonString: String): MutableList<Route> {
        var routes : MutableList<Route>? = null
        try {
            var time = System.currentTimeMillis()
            val response = RoutestackPaginatedResponse.fromRouteJson(jsonString)
            routes = response.results
            var endTime = System.currentTimeMillis()
            MyLogger.instance.log(
                this,
                "⏱️ Parsed Route response JSON to routes in: ${TimeUnit.MILLISECONDS.toMillis(endTime - time)}ms"
            )

            time = System.currentTimeMillis()
            // A new FinishedRoutesService is created on every call here, instead of using the
            // shared field.
            val finishedRoutesService = FinishedRoutesService()
            // favorite / cycled in / premium
            routes = finishedRoutesService.updateFinishedRoute(
                favoriteService.updateFavoritedInRoutes(
                    premiumRouteService.updateUnlockStateIn(response.results)
                )
            )
            endTime = System.currentTimeMillis()
            MyLogger.instance.log(
                this,
                "💪 Filled in Favorite/premium/cycled in routes in: ${
                    TimeUnit.MILLISECONDS.toMillis(
                        endTime - time
                    )
                }ms"
            )
        } catch (e: Exception) {
            MyLogger.instance.log(this, e)
            Sentry.captureException(e)
            routes = ArrayList()
        }
        return routes!!
    }

    /**
     * Null or empty input returns without starting a thread. Otherwise a new thread deletes the
     * cached rows whose ids match and inserts the whole list, so re-caching a route replaces its
     * row instead of adding a second one.
     */
    fun cacheRoutes(routes: List<Route?>?) {
        if (routes == null || routes.size === 0) {
            return
        }

        Thread(object : Runnable {
            override fun run() {
                // Null entries are skipped when the ids are collected for the delete.
                val routeIds: MutableList<String?> = ArrayList()
                for (route in routes) {
                    if (route == null) {
                        continue
                    }
                    routeIds.add(route.id)
                }
                // The ids are bound as selection arguments for the clause that
                // generateWhereInCause builds.
                routeRepository.delete(
                    "routeId IN (" + routeRepository.generateWhereInCause(routeIds) + ")",
                    routeIds.toTypedArray<String?>()
                )
                routeRepository.insert(routes)
                // Every cached row is read back here, and the result is used only to log the
                // count.
                val cachedRoutes = routeRepository.all()
                MyLogger.instance.log(this, "RouteRepo contains: " + cachedRoutes.size + " routes")
            }
        }).start()
    }

    fun cacheRoute(route: Route) {
        val routes: MutableList<Route?> = ArrayList()
        routes.add(route)
        cacheRoutes(routes)
    }

    /**
     * @param routes An array of routes
     * @param callback A callback with an array containing only the routes that passed the filters
     */
    fun applyFilterToRoutes(routes: MutableList<Route>, config: RouteSearchConfig, callback: IRoutesCallback) {
        // use a Thread start here to use async handling.
        Thread(kotlinx.coroutines.Runnable {
            // no filters set, return the routes unchanged
            if (config.routeDistance == null && config.routeTime == null) {
                // With neither filter set, the caller gets back the very list it passed in, not a
                // copy.
                callback.fetchedRoutes(routes, null)
                return@Runnable
            }

            var filteredRoutes: MutableList<Route> = ArrayList()

            // apply the distance filter
            var routeDistances = config.routeDistance
            // A range needs at least two values. Their order does not matter, because min and max
            // are taken.
            if (routeDistances != null && routeDistances.size > 1) {
                val minMeter = Math.round(min(routeDistances[0].toDouble(), routeDistances[1].toDouble())).toInt()
                val maxMeter = Math.round(max(routeDistances[0].toDouble(), routeDistances[1].toDouble())).toInt()

                val routesWithin: MutableList<Route> = ArrayList()
                for (route in routes) {
                    // filter out unwanted ones
                    if (route.distance > minMeter) {
                        routesWithin.add(route)
                    }
                }

                filteredRoutes = ArrayList()
                // When the rounded maximum equals 121, no upper bound is applied, so [10, 121]
                // keeps every route whose distance is above 10.
                if (maxMeter != 121) {
                    for (routeInDistance in routesWithin) {
                        // filter out unwanted ones
                        if (routeInDistance.distance < maxMeter) {
                            filteredRoutes.add(routeInDistance)
                        }
                    }
                    // no filtering? Add them all
                } else {
                    filteredRoutes.addAll(routesWithin)
                }
            } else {
                // Without a distance range, all routes go forward to the duration filter as a
                // copy.
                filteredRoutes = ArrayList(routes)
            }

            // apply the duration filter
            routeDistances = config.routeTime
            // The variable is reused for the time range, which follows the same two-value rule.
            if (routeDistances != null && routeDistances.size > 1) {
                val minMeter = Math.round(min(routeDistances[0].toDouble(), routeDistances[1].toDouble())).toInt()
                val maxMeter = Math.round(max(routeDistances[0].toDouble(), routeDistances[1].toDouble())).toInt()

                val routesWithin: MutableList<Route> = ArrayList()
                // first, filter out all below the minimum value
                for (r in filteredRoutes) {
                    // filter out unwanted ones
                    if (r.duration > minMeter * 30 * 60) {
                        routesWithin.add(r)
                    }
                }

                filteredRoutes = ArrayList()
                // When the maximum times 30 equals 720, that is when the maximum is 24, only the
                // lower bound applies.
                if (maxMeter * 30 != 720) {
                    for (routeInDistance in routesWithin) {
                        // filter out unwanted ones
                        if (routeInDistance.duration < maxMeter * 30 * 60) {
                            filteredRoutes.add(routeInDistance)
                        }
                    }
                    // no filtering? Add them all
                } else {
                    filteredRoutes.addAll(routesWithin)
                }
            }

            // Delivered on the filter thread, with null locations.
            callback.fetchedRoutes(filteredRoutes, null)
        }).start()
    }

    /**
     * The route must not be null, and a non-null leg list must contain at least one leg. If the
     * first leg's start and the last leg's end are more than 10 apart, the route is marked
     * non-circular and its first and last junctions become the defaults. Otherwise the route is
     * left as parsed.
     */
    internal fun setDefaultStartEndJunctions(route: Route?) {
        if(route!!.routeLegs != null) {
            val firstLeg = route.routeLegs!![0]
            val lastLeg = route.routeLegs!![route.routeLegs!!.size - 1]
            if (firstLeg.fromLocation.distanceTo(lastLeg.toLocation) > 10) {
                route.circularRoute = false
                route.defaultStartEndJunctions =
                    Arrays.asList(
                        route.junctions!![0],
                        route.junctions!![route.junctions!!.size-1]
                    )
            }
        }
    }

    /**
     * A blocking geocoder call that shares the cache with geocodeAsync. It asks for at most 5
     * addresses and returns null on an IOException.
     */
    @Deprecated("Use async function instead")
    fun geocode(query: String?): MutableList<Address>? {
        if (!Geocoder.isPresent() || query == null) {
            return null
        }
        // Cache keys are the exact query strings, so queries that differ only in spacing or case
        // are looked up separately.
        if (GeocodingService.geocodeCache.containsKey(query)) {
            return GeocodingService.geocodeCache[query] as MutableList<Address>?
        }

        return try {
            // only allow the geocoder on a device which can handle it
            if (!Build.VERSION.SDK_INT.let { Geocoder.isPresent() }) {
                return null
            }

            val geocoder = Geocoder(MyApplication.appContext)
            val addresses = geocoder.getFromLocationName(query, 5)
            GeocodingService.geocodeCache.put(query, addresses!!)
            addresses
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Wraps both geocoder APIs in one suspend function. It resumes with null when there is no
     * geocoder, the query is null or geocoding fails, and it resumes at once on a cache hit.
     */
    suspend fun geocodeAsync(query: String?) : MutableList<Address>? {
        return suspendCancellableCoroutine<MutableList<Address>?> { continuation ->
            if (!Geocoder.isPresent() || query == null) {
                continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            if (GeocodingService.geocodeCache.containsKey(query)) {
                continuation.resume(GeocodingService.geocodeCache[query] as MutableList<Address>?)
                return@suspendCancellableCoroutine
            }

            try {
                // only allow the geocoder on a device which can handle it
                if (!Build.VERSION.SDK_INT.let { Geocoder.isPresent() }) {
                    return@suspendCancellableCoroutine continuation.resume(null)
                }

                val geocoder = Geocoder(MyApplication.appContext)
                // From API level 33 the listener-based overload is used, with a fixed box of
                // lower-left and upper-right coordinates. Older versions use the blocking call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // results arrive through a GeocodeListener, limited to a fixed bounding box
                    geocoder.getFromLocationName(
                        query,
                        5,
                        49.0, 5.0, 54.9, 13.9,
                        object : Geocoder.GeocodeListener {
                            override fun onGeocode(addresses: MutableList<Address>) {
                                // Only successful listener results are cached; an error resumes
                                // with null and leaves the cache as it was.
                                GeocodingService.geocodeCache.put(query, addresses)
                                continuation.resume(addresses)
                            }

                            override fun onError(errorMessage: String?) {
                                continuation.resume(null)
                            }
                        }
                    )
                } else {
                    // Runs on the current coroutine's thread; searchRoutesBy calls it on the IO
                    // dispatcher. A null result is not cached but is still returned.
                    val addresses = geocoder.getFromLocationName(query, 5)
                    addresses?.let {
                        GeocodingService.geocodeCache.put(query, it)
                    }
                    continuation.resume(addresses)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                continuation.resume(null)
            }
        }
    }

    /**
     * Keeps the first route for each id in input order, so ids [a, b, a] become [a, b].
     * Iterables.find throws NoSuchElementException when nothing matches, so a route with a new id
     * is actually added in the catch. Each lookup scans the kept list, so the cost grows with the
     * square of the list length.
     */
    fun removeDuplicates(routes: List<Route>): MutableList<Route> {
        // new list so the input isn't changed
        val filteredRoutes: MutableList<Route> = ArrayList()

        // remove duplicate routes
        for (route in routes) {
            try {
                // Try to find a route where the id matches
                if (Iterables.find(
                        filteredRoutes
                    ) { r: Route -> r.id == route.id } == null
                ) {
                    filteredRoutes.add(route)
                }
            } catch (e: NoSuchElementException) {
                // if none is found, add it to the final result
                filteredRoutes.add(route)
            }
        }

        return filteredRoutes
    }

    interface IRoutesCallback {
        /**
         * The locations list is filled only by searchRoutesBy and searchRoutesByCoordinates; the
         * popular and filter paths pass null.
         */
        fun fetchedRoutes(routes: MutableList<Route>, locations: MutableList<LatLng>?)
        fun onError(exception: Exception)
    }

    interface IRouteDetailCallback {
        fun fetchedRoute(route: Route)
        fun onError(exception: Exception)
    }

    companion object {
        private var _instance: RouteService? = null

        @JvmStatic
        fun instance(): RouteService {
            if (_instance == null) {
                _instance = RouteService()
            }
            return _instance!!
        }
    }
}
