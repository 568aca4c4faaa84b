/*
 * Repairs stored favorites and finished routes whose route ids are in the legacy format. Each
 * legacy id is converted through LegacyRouteService and the row is rewritten by its primary key,
 * or the row is deleted when no new id can be had. Both methods load every row first and then
 * handle each row on its own, also deleting any row left with an empty or null route id. Favorites
 * get one more pass that drops rows sharing a route id by emptying the table and inserting the
 * remaining rows again.
 */
package lib.legacyRoutes

import models.FinishedRoute
import repository.FavoriteRepository
import repository.FinishedRouteRepository
import services.api.LegacyRouteService
import utils.ArrayUtil
import utils.MyLogger

class LegacyRouteRepositoryFixer {
    public fun cleanupFavorites() {
        val repository = FavoriteRepository()
        val items = repository.all()
        val legacyRouteService = LegacyRouteService.instance()
        // Holds the exact objects deleted from the database, so the later duplicate pass works
        // only on rows still stored.
        val deletedItems = mutableListOf<FavoriteRepository.FavoriteRoute>()
        items.forEach { favoriteRoute ->
            if (legacyRouteService.isLegacyId(favoriteRoute.route_id)) {
                // "Fix" favorite
                val routeId = legacyRouteService.convertLegacyUuidToId(favoriteRoute.route_id)
                // Delete, can't be fixed locally
                if (favoriteRoute.route_id == routeId || routeId == null) {
                    repository.delete("id = ?", arrayOf(favoriteRoute.id.toString()))
                    deletedItems.add(favoriteRoute)
                } else if (routeId != "") {
                    favoriteRoute.route_id = routeId
                    repository.updateWhere(favoriteRoute, "id = ?", arrayOf(favoriteRoute.id.toString()))
                }
            }

            if (favoriteRoute.route_id == "" || favoriteRoute.route_id == null) {
                repository.delete("id = ?", arrayOf(favoriteRoute.id.toString()))
                deletedItems.add(favoriteRoute)
            }
        }

        // Compares by identity, so only the objects deleted above are dropped, even if another
        // favorite holds equal values.
        val keptItems = ArrayList(items.filter { item -> deletedItems.none { it === item } })
        // Rewritten ids can collide: a legacy favorite converted to route 5 and an existing
        // favorite of route 5 share one key, so one of them is removed here and the two sizes
        // differ.
        val reloadedItems = ArrayList(ArrayUtil.removeDuplicates(keptItems) { item: FavoriteRepository.FavoriteRoute -> item.route_id })
        if (reloadedItems.size != keptItems.size) {
            // A failed truncate is only logged, and the insert still runs against whatever the
            // table holds.
            val success = repository.truncate()
            if (!success) MyLogger.instance.log(this, "Failed truncating favorites")
            repository.insert(reloadedItems)
        }
    }

    /**
     * Same conversion and deletion rules as cleanupFavorites, but with no duplicate pass.
     */
    public fun cleanupCycledRoutes() {
        val repository = FinishedRouteRepository()
        val items = repository.all()
        val legacyRouteService = LegacyRouteService.instance()
        items.forEach { finishedRoute: FinishedRoute ->
            if (legacyRouteService.isLegacyId(finishedRoute.route_id)) {
                // "Fix" route
                val routeId = legacyRouteService.convertLegacyUuidToId(finishedRoute.route_id)
                // Delete, can't be fixed locally
                if (finishedRoute.route_id == routeId || routeId == null)
                    repository.delete("id = ?", arrayOf(finishedRoute.id.toString()))
                else if (routeId != "") {
                    finishedRoute.route_id = routeId
                    repository.updateWhere(
                        finishedRoute,
                        "id = ?",
                        arrayOf(finishedRoute.id.toString())
                    )
                }
            }

            if (finishedRoute.route_id == "" || finishedRoute.route_id == null) {
                repository.delete("id = ?", arrayOf(finishedRoute.id.toString()))
            }
        }
    }
}
