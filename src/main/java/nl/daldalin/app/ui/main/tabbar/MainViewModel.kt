/*
 * Syncs purchases, finished routes, favourites and premium routes with shared services, running
 * the four jobs at the same time off the main thread. syncData is the entry point. Each sync
 * function moves to the IO dispatcher itself, so it can also be called on its own.
 */
package nl.daldalin.app.ui.main.tabbar

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import lib.favorites.FavoritesService
import lib.favorites.FinishedRoutesService
import nl.daldalin.app.MyApplication
import repository.FavoriteRepository
import services.Iap.PremiumRouteService
import services.api.User.UserService
import utils.MyLogger

open class MainViewModel @Inject constructor() : ViewModel() {
    var ranInitialSetup = false
    val userService: UserService = UserService()

    // Runs all sync jobs in parallel, only for a logged-in user
    suspend fun syncData() {
        withContext(Dispatchers.Default) {
            // Leaves only the block, so syncData returns normally and no job starts.
            if (!userService.loggedIn()) return@withContext

            // A failing job cancels the others, and awaitAll rethrows its exception from syncData.
            listOf(
                async { syncPurchases() },
                async { syncCycled() },
                async { syncFavorites() },
                async { syncPremiumRoutes() }
            ).awaitAll()
        }
    }

    suspend fun syncFavorites(): Unit =
        withContext(Dispatchers.IO) {
            FavoritesService.instance()
                .syncFavoritesRoutesToServer(object : FavoritesService.FavoriteItemsCallback {
                    // The favourites result is only logged here and never returned to the caller.
                    override fun onFetch(routes: List<FavoriteRepository.FavoriteRoute>) {
                        MyLogger.instance.log(this, "Synced favorites")
                    }

                    override fun onError(ex: Exception) {
                        MyLogger.instance.log(this, ex)
                    }
                })
        }

    suspend fun syncPremiumRoutes(): Unit =
        withContext(Dispatchers.IO) {
            PremiumRouteService.getInstance().loadProduct()
            PremiumRouteService.getInstance().syncPurchasedRoutes()
        }

    suspend fun syncCycled(): Unit =
        withContext(Dispatchers.IO) {
            val finishedRoutesService = FinishedRoutesService()
            finishedRoutesService.downloadFromServer()

            // Runs after the download finishes, on the same IO thread.
            finishedRoutesService.fixLegacyUuid()
        }

    suspend fun syncPurchases(): Unit =
        withContext(Dispatchers.IO) {
            // Uses a new UserService. When called from syncData, only the logged-in branch can
            // run. The else branch runs only on a direct call.
            if (UserService().loggedIn())
                MyApplication.instance.updateUser(true)
            else MyApplication.instance.updatePurchases()
        }
}
