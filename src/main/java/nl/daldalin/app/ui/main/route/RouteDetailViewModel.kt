/*
 * Holds the route detail screen's state as LiveData and turns a partly known route into a fully
 * loaded one. Route must be set before loadData is called, because a null route with nothing
 * loaded is reported as a failure. Otherwise loadData either fetches the full route by its uuid
 * through RouteService or only hides the loading view. A successful fetch updates the lock state
 * from PremiumRouteService, stores the route, hides the loading view and logs an analytics event.
 * After that, toggleFavorite and the description toggle act on the stored state.
 */
package nl.daldalin.app.ui.main.route

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import exeptions.FailedLoadingException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.favorites.FavoritesService
import lib.handlers.ErrorService
import lib.handlers.LoadingHandler
import models.route.Route
import nl.daldalin.app.MyApplication
import services.AnalyticsService
import services.Iap.PremiumRouteService
import services.api.routes.RouteService
import utils.MyLogger

class RouteDetailViewModel @Inject constructor(
        val loadingHandler : LoadingHandler,
        val errorHandler : ErrorService) : ViewModel(){

    val routeIsLocked : MutableLiveData<Boolean> = MutableLiveData()
    val route : MutableLiveData<Route?> = MutableLiveData()
    val descriptionExpanded : MutableLiveData<Boolean> = MutableLiveData()
    val canExpandDescription : MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Stays false until a fetch succeeds; once it is true, loadData no longer fetches.
     */
    var loadedFullRoute : Boolean = false

    val routeService = RouteService()
    val GA : AnalyticsService = AnalyticsService.getInstance()
    var service : PremiumRouteService = PremiumRouteService(MyApplication.appContext)

    init {
        routeIsLocked.value = false
        route.value = null
        descriptionExpanded.value = false
        canExpandDescription.value = true
    }

    /**
     * With a null route, the stored lock state is left unchanged and returned as it is, and a
     * missing LiveData value counts as unlocked.
     */
    fun checkLockedState(route : Route?) : Boolean {
        route?.let {
            routeIsLocked.value = !service.userHasAccessTo(route)
        }

        return routeIsLocked.value ?: false
    }

    /**
     * A null value counts as collapsed, so the first toggle from null yields true.
     */
    fun toggleDescriptionExpansion(){
        descriptionExpanded.value?.let {
            descriptionExpanded.value = !descriptionExpanded.value!!
        } ?: run {
            descriptionExpanded.value = true
        }
    }

    fun loadData(){
        /*
        - Als route.value null is en loadedFullRoute false, de route is niet geladen, er is iets
          fout gegaan. Toon een foutmelding.
        - Als route.value != null is en loadedFullRoute false zal er een query naar routeService
          gestuurd worden om de route opnieuw te laden. Toon de loadingview terwijl de load bezig is.
          Verberg de loadingview zodra de route geladen is.
        - Als loadedFullRoute true is, is de route al volledig geladen. Verberg de loadingview.
         */
        if(route.value == null && !loadedFullRoute){
            loadingHandler.hideLoadView()
            errorHandler.showError(exception = FailedLoadingException())
        }else if(!loadedFullRoute) {
            loadingHandler.showLoadView()
            routeService.getRouteById(route.value?.uuid, object : RouteService.IRouteDetailCallback {
                override fun fetchedRoute(nroute: Route) {
                    // Switches to the main thread because LiveData.value may only be set there.
                    // The lock state and loadedFullRoute are set before route, so observers of
                    // route see both already updated.
                    CoroutineScope(Dispatchers.Main).launch {
                        checkLockedState(nroute)
                        loadedFullRoute = true
                        route.value = nroute
                        loadingHandler.hideLoadView()
                        nroute?.let {
                            GA.logRouteEvent("route bekeken",null,null,it.id)
                        }
                    }
                }
                override fun onError(e: Exception) {
                    MyLogger.instance.log(this,e)
                    errorHandler.showError(e)
                    loadingHandler.hideLoadView()
                }
            })
        }else{
            loadingHandler.hideLoadView()
        }
    }

    fun toggleFavorite() {
        route.value?.let { route ->
            val favoritesService = FavoritesService.instance()
            if (route.favorite)
            {
                GA.logRouteEvent("route_remove_favorite",null,null,route.id)
                favoritesService.removeRouteFromFavorites(route)
            }
            else
            {
                GA.logRouteEvent("route_add_favorite",null,null,route.id)
                favoritesService.addRouteToFavorites(route)
            }
            // The flag is flipped after the service call, so the branch above is chosen on the
            // state before the toggle. The same Route object stays in route.value.
            route.favorite = !route.favorite
        }
    }
}
