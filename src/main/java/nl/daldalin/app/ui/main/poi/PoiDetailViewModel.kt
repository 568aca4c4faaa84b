/*
 * Holds the state of a location detail screen as LiveData and fills it from two callback-based
 * services. loadData reads the id of the location already in item, fetches that location again,
 * posts it back into item and logs an analytics view event, while errors go to errorService.
 * loadRoute fetches the route named by routeId into route on an IO coroutine. Callers must set
 * item before loadData and routeId before loadRoute, since each call reads that field and sends no
 * request without it.
 */
package nl.daldalin.app.ui.main.poi

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import enums.PoiType
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.handlers.ErrorService
import lib.handlers.LoadingHandler
import models.CarouselItem
import models.route.Route
import models.routestack.RoutestackLocation
import services.AnalyticsService
import services.api.RoutestackLocationService
import services.api.routes.RouteService

class PoiDetailViewModel @Inject constructor
    (val errorService: ErrorService,
     val loadingHandler: LoadingHandler): ViewModel() {

    val playingAudio = MutableLiveData(false)
    private val GA = AnalyticsService.getInstance()
    private val routeService = RouteService()

    // Read by loadRoute, and passed with every analytics event that loadData logs.
    var routeId: String? = null
    var item = MutableLiveData<RoutestackLocation>()
    var pages = MutableLiveData<List<CarouselItem>>()
    var route = MutableLiveData<Route>()
    var poiType = PoiType.Location
    var descriptionExpanded = MutableLiveData(false)
    var showRouteButton : MutableLiveData<Boolean> = MutableLiveData(false)

    suspend fun loadData() {
        loadingHandler.showLoadView()
        // The fetch needs an id already in item, so a caller must first set item to a location
        // that carries one.
        item.value?.id?.let { id ->
            RoutestackLocationService().getLocationByUuid(id, object : RoutestackLocationService.RoutestackLocationDetailsCallback {
                override fun fetchedLocation(advertiser: RoutestackLocation) {
                    // postValue hands the result to the main thread and works from whichever
                    // thread runs the callback.
                    item.postValue(advertiser)
                    loadingHandler.hideLoadView()
                    // Picks one of two event labels by the location's primary type, so advertisers
                    // and other points are counted apart.
                    val type = if (advertiser.locationPrimaryType == PoiType.Advertiser) "adverteerder" else "bezienswaardigheid"
                    GA.logRouteEvent("$type bekeken", advertiser.name, null, routeId)
                }

                override fun onError(exception: Exception) {
                    errorService.showError(exception)
                    loadingHandler.hideLoadView()
                }
            })
        }
    }

    fun loadRoute() {

        if (routeId == null)
           return

        // The fetch starts on an IO thread, so route is filled with postValue, which may be called
        // off the main thread, unlike assigning value.
        CoroutineScope(Dispatchers.IO).launch {
            routeService.getRouteById(routeId, object : RouteService.IRouteDetailCallback {
                override fun fetchedRoute(item: Route) {
                    route.postValue(item)
                }

                override fun onError(exception: Exception) {
                    TODO("Not yet implemented")
                }
            })
        }
    }
}
