package services.api.discover

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import models.route.Route
import services.api.routes.RouteSearchConfig
import services.api.routes.RouteService
import utils.MyLogger

class SearchRoutesService {
    /**
     * One search runs concurrently per request URL. The merged results are deduplicated before
     * returning, so overlapping URLs yield each route once.
     */
    suspend fun searchRoutes(config: RouteSearchConfig): List<Route> {
        val routeRequestUrls = config.buildRequestUrls()
        var routes = arrayListOf<Route>()
        val queryStartTime = System.currentTimeMillis()

        // Launch coroutines to perform search asynchronously
        val deferredResults = routeRequestUrls.map { routeRequestUrl ->
            CoroutineScope(Dispatchers.IO).async(Dispatchers.Default) {
                // This resolves to the private String overload, not a recursive call to this
                // function.
                searchRoutes(routeRequestUrl)
            }
        }

        // Await all coroutines and collect the results
        val discoverRouteResults = deferredResults.awaitAll()

        // Combine all routes into a single list
        val allRoutes = discoverRouteResults.flatten()

        // Update the routes list with unique routes
        routes = routeService.removeDuplicates(allRoutes) as java.util.ArrayList<Route>

        // Asynchronously cache routes in the background
        CoroutineScope(Dispatchers.IO).async {
            // Caching is fire-and-forget because the Deferred is dropped. Routes return before
            // caching finishes, and a caching failure never reaches the caller.
            cacheRoutes(routes)
        }

        // The time covers searching and deduplication only, not the background caching.
        val performedTime = System.currentTimeMillis() - queryStartTime
        MyLogger.instance.log(this, "\uD83C\uDF0E Performed discover search query in :" + performedTime + " ms")

        return routes
    }

    private suspend fun searchRoutes(routeRequestUrl: String): List<Route> {
        MyLogger.instance.log(this, "\uD83C\uDF0E Start route search:" + routeRequestUrl)
        var routes = arrayListOf<Route>()
        val queryStartTime = System.currentTimeMillis()
        // A null result becomes an empty list, so that URL adds no routes to the merge.
        routes = (routeService.searchRoutes(routeRequestUrl) ?: arrayListOf<Route>()) as java.util.ArrayList<Route>
        val performedTime = System.currentTimeMillis() - queryStartTime
        MyLogger.instance.log(this, "\uD83C\uDF0E Performed Route search query in :" + performedTime + " ms")

        return routes
    }

    private suspend fun cacheRoutes(routes: List<Route>) {
        val cachingStartTime = System.currentTimeMillis() // Start time measurement
        // This duration covers caching alone and is logged from the background coroutine.
        routeService.cacheRoutes(routes)
        val cachingEndTime = System.currentTimeMillis() // End time measurement

        // Calculate the time difference
        val cachingDuration = cachingEndTime - cachingStartTime

        // Log the time taken for caching
        MyLogger.instance.log(this, "Caching routes took: ${cachingDuration}ms")
    }

    val routeService = RouteService()
}
