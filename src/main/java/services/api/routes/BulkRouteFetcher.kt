/*
 * Fetches routes by id and singles out the ids that cannot be fetched. `searchRoutesByIds` first
 * tries the whole list. On any failure other than cancellation, `splitRoutesAndFetch` halves the
 * list again and again, until each failing id stands alone and is reported as invalid. The routes
 * and invalid ids from every branch are then merged.
 */
package services.api.routes

import models.route.Route

import services.api.discover.SearchRoutesService

import utils.MyLogger

class BulkRouteFetcher {

    private val searchRoutesService = SearchRoutesService()

    class BulkRouteResponse(val routes: List<Route>, val invalidIds: List<String>)

    suspend fun searchRoutesByIds(ids: List<String>): BulkRouteResponse {
        return try {
            BulkRouteResponse(search(ids), emptyList())
        } catch (e: java.util.concurrent.CancellationException) {
            // Rethrown so that coroutine cancellation stops the work instead of being treated as a
            // failed fetch and split.
            throw e
        } catch (e: java.lang.Exception) {
            MyLogger.instance.log(this, e)
            splitRoutesAndFetch(ids)
        }
    }

    // Halves the ids and retries each half; a single id that still fails is reported as invalid.
    private suspend fun splitRoutesAndFetch(ids: List<String>): BulkRouteResponse {
        // An empty list gives an empty result, and a single failing id is returned as invalid.
        if (ids.size < 2)
            return BulkRouteResponse(emptyList(), ids)

        // This rounds up, so 5 ids split into 3 and 2.
        val chunkLength = (ids.size + 1) / 2
        val split = ids.chunked(chunkLength)
        val responses = mutableListOf<BulkRouteResponse>()
        split.forEach {
            try {
                val list = search(it)
                responses.add(BulkRouteResponse(list, emptyList()))
            } catch (e: java.util.concurrent.CancellationException) {
                throw e
            } catch (e: java.lang.Exception) {
                MyLogger.instance.log(this, e)
                // Only a failing half is split further; a half that succeeds is kept as it is.
                responses.add(splitRoutesAndFetch(it))
            }
        }
        val routes = mutableListOf<Route>().apply {
            responses.forEach { addAll(it.routes) }
        }
        val invalidIds = mutableListOf<String>().apply {
            responses.forEach { addAll(it.invalidIds) }
        }
        return BulkRouteResponse(routes, invalidIds)
    }

    private suspend fun search(ids: List<String>): List<Route> {
        val results: MutableList<Route> = mutableListOf()

        val chunkSize = 250
        val chunks = ids.chunked(chunkSize)

        chunks.forEach {
            val searchRoutesConfig = RouteSearchConfig()
                    .setIds(it)
                    .setLimit(chunkSize)
            val list = searchRoutesService.searchRoutes(searchRoutesConfig)
            // Any count mismatch fails the whole call and drops the earlier chunks' results.
            if (list.size != it.size)
                throw Exception("Failed fetching routes")
            results.addAll(list)
        }
        return results
    }

}
