/*
 * Collects the ids of routes the user has favorited, finished or bought, merges them into one list
 * with the newest first, and turns that list into full Route objects. getMyRoutesWithType starts
 * one async read for each selected source on Dispatchers.Default, awaits all of them, and passes
 * the merged entries through removeDuplicates, which converts legacy ids and keeps one entry per
 * id. loadRoutes reads the matching routes from the local repository and fetches any missing ones
 * in bulk. Ids reported invalid are deleted from favorites and finished routes. The resulting
 * routes then get their unlock, finished and favorite flags set, in that order.
 */
package lib.myroutes

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import lib.favorites.FavoritesService
import lib.favorites.FinishedRoutesService

import models.route.Route

import nl.daldalin.app.MyApplication

import repository.FavoriteRepository
import repository.FinishedRouteRepository
import repository.PremiumRouteRepository
import repository.RouteRepository

import services.Iap.PremiumRouteService
import services.api.LegacyRouteService
import services.api.routes.BulkRouteFetcher
import services.api.routes.RouteService

import utils.ArrayUtil
import utils.MyLogger

@Singleton
class MyRoutesService @Inject constructor() {
    val favoriteRepository = FavoriteRepository()
    val premiumRouteRepository = PremiumRouteRepository()
    /**
     * getCycledRoutes reads this instance, while loadRoutes deletes through a separately created
     * FinishedRouteRepository.
     */
    val cycledRouteRepository = FinishedRouteRepository()
    val routeRepository = RouteRepository()
    val legacyRouteService = LegacyRouteService()
    val bulkRouteFetcher = BulkRouteFetcher()

    suspend fun getMyRoutesWithType(types: List<MyRoutesTypes>): List<Route> {
        return withContext(Dispatchers.Default) {


            // All selects every source. With an empty types list no job starts, so loadRoutes gets
            // no ids and returns an empty list.
            val favoriteRoutesJob = if (types.contains(MyRoutesTypes.All) || types.contains(MyRoutesTypes.Favorites)) {
                async { getFavoriteRoutes() }
            } else null


            val cycledRoutesJob = if (types.contains(MyRoutesTypes.All) || types.contains(MyRoutesTypes.Cycled)) {
                async { getCycledRoutes() }
            } else null

            val premiumRoutesJob = if (types.contains(MyRoutesTypes.All) || types.contains(MyRoutesTypes.Premium)) {
                async { getPremiumRoutes() }
            } else null



            // Awaiting only after every job has started lets the reads run concurrently. A source
            // that was not selected stays null here.
            val favoriteRoutes = favoriteRoutesJob?.await()?.toMutableList()
            val cycledRoutes = cycledRoutesJob?.await()?.toMutableList()
            val premiumRoutes = premiumRoutesJob?.await()?.toMutableList()

            // Holds the MyRoute entries from every selected source before their ids are converted
            // or deduplicated.
            val legacyRoutesIds = mutableListOf<MyRoute>()

            favoriteRoutes?.let { legacyRoutesIds.addAll(it) }
            cycledRoutes?.let { legacyRoutesIds.addAll(it) }
            premiumRoutes?.let { legacyRoutesIds.addAll(it) }

            // An id that was favorited at time 3 and finished at time 5 becomes one entry at time
            // 5, which is placed before an entry at time 4.
            val routeIds = removeDuplicates(legacyRoutesIds)
                .sortedByDescending {routeId -> routeId.date}
                .map { it.routeId }

            loadRoutes(routeIds)
        }
    }

    private suspend fun loadRoutes(ids: List<String>): List<Route> {
        // Returning early avoids running a query with an empty IN clause.
        if(ids.size == 0){
            return emptyList()
        }

        // The IN clause text comes from generateWhereInCause, and the ids are passed as its
        // arguments.
        val routesFromDb = routeRepository.allWhere("routeId IN (${favoriteRepository.generateWhereInCause(ids)})", ids.toTypedArray())

        // A size mismatch means some requested ids were not found in the local store.
        if(routesFromDb.size != ids.size){
            RouteService.instance()

            val routesUuidFromDb = routesFromDb.map { it.id }
            val missingIds = ids.filter { !routesUuidFromDb.contains(it) }

            if(missingIds.size > 0) {
                val remoteRoutes = bulkRouteFetcher.searchRoutesByIds(missingIds)

                // Fetched routes are appended, so from here on routesFromDb mixes stored and
                // remote routes.
                routesFromDb.addAll(remoteRoutes.routes)

                // Invalid ids are removed from favorites and finished routes, and then the
                // favorites are uploaded. Any exception is only logged, so the valid routes still
                // load.
                if(remoteRoutes.invalidIds.size > 0){
                    try {
                        favoriteRepository.delete(
                            "routeId in (${favoriteRepository.generateWhereInCause(remoteRoutes.invalidIds)})",
                            remoteRoutes.invalidIds.toTypedArray()
                        )

                        FinishedRouteRepository().delete(
                            "routeId in (${favoriteRepository.generateWhereInCause(remoteRoutes.invalidIds)})",
                            remoteRoutes.invalidIds.toTypedArray()
                        )

                        FavoritesService().uploadFavorites()
                    }catch (e: Exception){
                        MyLogger.instance.log(this, e)
                    }
                }
            }
        }

        // Deduplicates by id and restores the order of the ids before the unlock, finished and favorite flags are applied.
        val uniqueRoutesFromDb = ArrayUtil.removeDuplicates(routesFromDb) { it.id }.sortedBy { ids.indexOf(it.id) }

        // Each flag step takes the previous step's output. The unlock step receives a new
        // ArrayList built from the deduplicated list.
        val preparedForSerializationRoutes = PremiumRouteService(MyApplication.appContext).updateUnlockStateIn(ArrayList(uniqueRoutesFromDb))
        val finishedUpdatedRoutes = FinishedRoutesService().updateFinishedRoute(preparedForSerializationRoutes)
        val favoritesUpdatedRoutes = FavoritesService().updateFavoritedInRoutes(finishedUpdatedRoutes)

        return favoritesUpdatedRoutes
    }

    private suspend fun getFavoriteRoutes(): List<MyRoute> {
        return favoriteRepository.all().map { MyRoute(it.route_id, it.created_at) }
    }

    private suspend fun getCycledRoutes(): List<MyRoute> {
        return cycledRouteRepository.all().map { MyRoute(it.route_id, it.finished_on) }
    }

    private suspend fun getPremiumRoutes(): List<MyRoute> {
        // A premium route without a purchase date is stamped with the current time, so it sorts
        // first.
        return premiumRouteRepository.all().map { MyRoute(it.route_id, it.purchase_date ?: Date()) }
    }

    /**
     * Returns one MyRoute per converted id, in the order each id was first seen. Entries whose id
     * converts to null are dropped.
     */
    private fun removeDuplicates(routes: MutableList<MyRoute>): MutableList<MyRoute> {
        val uniqueRoutes = HashSet<String>()
        val routesWithDate = mutableListOf<MyRoute>()

        for(route in routes){
            val newId = legacyRouteService.convertLegacyIdIfNeeded(route.routeId)

            if(newId  == null){
                continue
            }

            // The entry is changed in place, so the caller's list also sees the converted id.
            route.routeId = newId

            if(!uniqueRoutes.contains(route.routeId)){
                uniqueRoutes.add(route.routeId)
                routesWithDate.add(route)
            }else{
                // Update the date if the route already exists, and replace the date if it's earlier
                val existingRoute = routesWithDate.first { it.routeId == route.routeId }
                // The kept entry ends up with the latest of the dates it was seen with; for
                // example, times 3 then 5 leave 5.
                if(existingRoute.date < route.date){
                    existingRoute.date = route.date
                }
            }
        }

        return routesWithDate
    }

    // Model to store the routeId and date of the route
    private data class MyRoute(
        var routeId: String,
        var date: Date,
    )

    /**
     * All matches every source in getMyRoutesWithType, and each other value selects one source.
     */
    enum class MyRoutesTypes{
        All,
        Favorites,
        Cycled,
        Premium,
    }
}
