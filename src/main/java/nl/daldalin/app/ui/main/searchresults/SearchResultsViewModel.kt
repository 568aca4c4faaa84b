/*
 * Backs a route search screen. A mutable RouteSearchConfig sits in LiveData, and the query, theme,
 * time, distance and location setters change it in place, then reassign it so observers fire.
 * loadData runs the search on an IO coroutine and posts the raw results to allRoutes. filterRoutes
 * narrows allRoutes into filteredRoutes and clears loading. getItemsForMap turns filteredRoutes
 * into non-overlapping map markers. Recent searches and themes load once at construction, and the
 * list/map display mode is stored in preferences.
 */
package nl.daldalin.app.ui.main.searchresults

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Location
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnSuccessListener
import com.google.common.collect.Iterables
import enums.SearchDisplayMode
import helpers.PreferenceHelper
import helpers.followroute.FollowRouteUtils
import helpers.followroute.MapRegion
import helpers.followroute.MapRegionHelper
import helpers.route.MapRouteItem
import interfaces.IEventInterface
import java.util.Dictionary
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.handlers.ErrorService
import lib.handlers.LoadingHandler
import lib.maps.LatLng
import lib.search.SearchHistoryService
import lib.taxonomies.Theme
import lib.taxonomies.ThemeTaxonomyFactory
import lib.utils.getLatLng
import lib.utils.getLocation
import models.route.Route
import nl.daldalin.app.MyApplication
import services.AnalyticsService
import services.api.TaxonomyService
import services.api.discover.SearchRoutesService
import services.api.routes.RouteSearchConfig
import services.api.routes.RouteService
import services.system.Method
import services.system.location.LocationService
import utils.GeoUtils
import utils.MyLogger

/**
 * Injected ErrorService shows failures and LoadingHandler hides the load view. Of the listener
 * callbacks below, only missingPermissions and onError do anything.
 */
class SearchResultsViewModel @Inject constructor(application: Application, val errorService: ErrorService, val loadingHandler: LoadingHandler) : AndroidViewModel(application),
    IEventInterface, LocationService.ILocationServiceListener {
    val routeService: RouteService = RouteService.instance()
    val searchRoutesService = SearchRoutesService()
    val searchHistoryService = SearchHistoryService()

    /**
     * Set by geoCodeLastLocation from the first geocoded address. While it is null, getItemsForMap
     * leaves every marker at its route's start point.
     */
    var lastSearchLocation: LatLng? = null

    /**
     * Written only by filterRoutes callbacks and read by getItemsForMap.
     */
    var filteredRoutes: MutableLiveData<List<Route>> = MutableLiveData()
    /**
     * Raw search results posted by loadData, which filterRoutes uses as its input.
     */
    var allRoutes: MutableLiveData<List<Route>> = MutableLiveData()

    @JvmField
    var displayMode: SearchDisplayMode = SearchDisplayMode.List

    @JvmField
    var listner: FilterViewModelListener? = null
    var displayListener: SearchDisplayListener? = null
    /**
     * Starts true and is set true again by loadData and mapRegionUpdated. Only the filterRoutes
     * callbacks set it back to false.
     */
    val loading = MutableLiveData(true)

    /**
     * Cleared only after a search in loadData returns without an exception.
     */
    @JvmField
    var firstLoad = true

    /**
     * Remembers map regions already loaded so mapRegionUpdated can skip them. loadData resets it
     * at the start of every search.
     */
    private val mapRegionHelper: MapRegionHelper = MapRegionHelper()

    // Map properties
    var listViewState: Int? = null

    // Search properties
    val searchConfig: MutableLiveData<RouteSearchConfig> = MutableLiveData()

    /**
     * When set, requestCenterPoint uses this before any coordinate or query in the config.
     */
    var mapRegion: MapRegion? = null

    val themes = MutableLiveData<List<Theme>>()

    val recentSearches = MutableLiveData<List<String>>()

    companion object {
        const val SEARCH_DISPLAY_MODE_KEY = "search_display_mode"
    }

    /**
     * Both async children run inside one IO launch, so recent searches and themes load at the same
     * time.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            async {
                loadRecentSearched()
            }
            async {
                loadThemes()
            }
        }
    }

    /**
     * A stored value that is not a SearchDisplayMode name makes valueOf throw. displayListener
     * must be set before this is called, or the !! throws.
     */
    fun init(context: Context) {
        val preference = PreferenceHelper(context)
        val mode = preference.readable.getString("search_display_mode", "List")
        displayMode = SearchDisplayMode.valueOf(mode!!)

        displayListener!!.displayUpdated()

    }

    private fun getGA(): AnalyticsService {
        return AnalyticsService.getInstance()
    }

    /**
     * Runs in a standalone CoroutineScope, not viewModelScope, so it is not cancelled with the
     * view model. A null or empty geocode result leaves lastSearchLocation unchanged.
     */
    fun geoCodeLastLocation() {
        searchConfig.value?.query?.let {
            CoroutineScope(Dispatchers.IO).launch() {
                val addresses = routeService.geocodeAsync(it)

                if (addresses?.size == 0) {
                    return@launch
                }

                addresses?.get(0)?.let {
                    lastSearchLocation = LatLng(it.latitude, it.longitude)
                }
            }
        }
    }

    fun toggleTheme(theme : Theme) {
        searchConfig.value?.let {
            val themes = it.themes
            // Themes are matched by id, not by object identity.
            val foundTheme = themes?.firstOrNull { t -> t.id == theme.id }

            if (foundTheme != null) {
                (it.themes as? ArrayList<Theme>)?.remove(foundTheme)
            } else {
                val newThemes = (it.themes ?: ArrayList()) as ArrayList<Theme>
                newThemes.add(theme)
                it.themes = newThemes
            }

            // Mutating the config in place does not notify observers. Reassigning the same object
            // does, and the other setters repeat this step.
            searchConfig.value = searchConfig.value
        }
    }

    fun updateTime(times: List<Float>) {
        searchConfig.value?.let {
            // An empty selection clears the time filter to null instead of storing an empty list.
            if (times.size == 0) {
                it.routeTime = null
            } else {
                it.routeTime = times
            }

            searchConfig.value = searchConfig.value
        }
    }

    fun updateRange(ranges: List<Float>) {
        searchConfig.value?.let {
            // As in updateTime, an empty list removes the distance filter.
            if (ranges.size == 0) {
                it.routeDistance = null
            } else {
                it.routeDistance = ranges
            }

            searchConfig.value = searchConfig.value
        }
    }

    fun toggleDisplayMode(context: Context?) {
        displayMode = if (displayMode == SearchDisplayMode.List) {
            SearchDisplayMode.Map
        } else {
            SearchDisplayMode.List
        }
        // The analytics event is logged only when a context is given, but the preference is
        // written either way.
        if (context != null) {
            AnalyticsService.getInstance().logEvent(
                "search_toggle_display",
                value = displayMode.toString()
            )
        }

        val preference = PreferenceHelper(context)
        // Uses the same key that init reads. commit writes synchronously on the calling thread.
        preference.writable.putString(SEARCH_DISPLAY_MODE_KEY, displayMode.toString()).commit()

        if (displayListener != null) {
            displayListener!!.displayUpdated()
        }
    }

    /**
     * Holds the running search so the next loadData call can cancel it first.
     */
    private var searchJob: Job? = null

    /**
     * The isActive checks between steps stop a superseded job from posting stale results or hiding
     * the loader. The job never sets loading to false; filterRoutes does that.
     */
    suspend fun loadData() {
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                // LiveData.setValue needs the main thread, so this one write switches off IO.
                loading.value = true
            }

            if (!isActive) {
                return@launch
            }

            mapRegionHelper.reset()
            MyLogger.instance.log(this, "Loading data in filterFragment")
            searchConfig.value?.let { searchConfig ->
                if (searchConfig.query != null) {
                    // A non-null query is saved to history, and recentSearches is refreshed right
                    // after so it includes the new query.
                    SearchHistoryService().storeSearch(searchConfig.query!!)
                    loadRecentSearched()
                }

                if (!isActive) {
                    return@launch
                }

                try {
                    val routes = searchRoutesService.searchRoutes(searchConfig)

                    if (!isActive) {
                        return@launch
                    }

                    // postValue is used because this runs on an IO thread.
                    allRoutes.postValue(routes.toMutableList())
                } catch (e: CancellationException) {
                    MyLogger.instance.log(this, e)
                    return@launch
                } catch (e : Exception) {
                    errorService.showError(e)
                    loadingHandler.hideLoadView()
                    return@launch
                }

                firstLoad = false
            }

            if (isActive) {
                loadingHandler.hideLoadView()
            }
        }
    }

    /**
     * For a new region, the search moves to the region's centre with a distance of half its
     * spread, truncated (spread 9001 gives 4500), and a limit of 50. The region counts as loaded
     * only after the config is posted. loading is posted true at once, before that coroutine
     * finishes.
     */
    fun mapRegionUpdated(region: MapRegion) {
        if (!mapRegionHelper.doesRegionNeedLoad(region)) {
            MyLogger.instance.log(this, "Don't update map region")
            return
        }

        MyLogger.instance.log(this, "Update map region")

        viewModelScope.launch(Dispatchers.IO) {
            searchConfig.value?.let {
                it.setCoordinates(
                    LatLng(
                        region.center.latitude,
                        region.center.longitude
                    )
                ).setDistance((region.spread / 2.0).toInt()).setLimit(50)

                searchConfig.postValue(it)
            }

            mapRegionHelper.addLoadedRegion(region)
        }
        loading.postValue(true)
    }

    fun getItemsForMap(): List<MapRouteItem> {
        val items: ArrayList<MapRouteItem> = ArrayList()

        // Routes without a startPoint are dropped, so the result can be shorter than
        // filteredRoutes.
        val filteredItems: List<Route> = filteredRoutes.value ?: listOf()

        for (route in filteredItems) {
            val startPoint: LatLng? = route.startPoint

            if (startPoint != null) {
                items.add(MapRouteItem(route, startPoint))
            }
        }

        // Filter duplicate positions (apply offset if necessary.)
        val positions = ArrayList<LatLng>()

        for (item in items) {
            val searchPoint : LatLng? = lastSearchLocation
            if (searchPoint != null) {
                val itemPoint = item.location
                val distance = GeoUtils.distanceBetween(searchPoint!!, itemPoint)

                if (distance > 15000) {
                    // Range > 15km, find the closest point on route and show that one instead.
                    val p = Location("")
                    p.latitude = searchPoint!!.latitude
                    p.longitude = searchPoint!!.longitude

                    // Only the second value of the returned pair, the waypoint nearest the search
                    // location, is used as the marker position.
                    val point = FollowRouteUtils().getClosestWaypointTo(
                        item.route.geometry,
                        p
                    ).second
                    item.location =
                        LatLng(point.latitude, point.longitude)
                }
            }

            // Looks for a marker already placed at exactly the same spot. Each clash shifts this
            // marker 0.0001 degrees in both latitude and longitude until it is free. For example,
            // three routes starting at (52.0, 5.0) end up at (52.0, 5.0), (52.0001, 5.0001) and
            // (52.0002, 5.0002).
            var closestPoint = Iterables.find(positions, {
                val distance = GeoUtils.distanceBetween(
                    it,
                    item.location
                )

                distance == 0.0
            }, null)

            while (closestPoint != null) {
                item.location = LatLng(
                    item.location.latitude + 0.0001,
                    item.location.longitude + 0.0001
                )
                closestPoint = Iterables.find(positions, {
                    GeoUtils.distanceBetween(it, item.location) == 0.0
                }, null)
            }

            // Markers are compared only with earlier ones in list order, so the first of a group
            // keeps its spot.
            positions.add(item.location)
        }

        return items
    }

    /**
     * Picks a centre in this order: mapRegion (zoom defaults to 10), coordinates in the config,
     * then a non-blank geocoded query, else a fixed centre at zoom 6.5. An empty geocode result
     * returns null without zooming. A null geocode result returns a pair with a null centre.
     */
    suspend fun requestCenterPoint() : Pair<Location?, Double>? {
        var center: Location? = null
        var zoom: Double = 10.0

        if (mapRegion != null) {
            center = getLocation(mapRegion!!.center)
            zoom = mapRegion!!.zoom ?: 10.0
        } else if (searchConfig.value?.hasCoordinates() == true) {
            center = searchConfig.value?.getCoordinates()?.let { getLocation(it) }
        } else if (searchConfig.value?.query != null && searchConfig.value?.query?.trim()
                ?.isEmpty() == false
        ) {
            val addresses: List<Address>? = routeService.geocodeAsync(searchConfig.value?.query)

            if (addresses != null && addresses.isEmpty()) {
                return null
            }
            addresses?.get(0)?.let {
                center = Location("")
                center!!.latitude = it.latitude
                center!!.longitude = it.longitude
            }
        } else {
            center = Location("")
            center!!.latitude = 52.132633
            center!!.longitude = 5.291266
            zoom = 6.5
        }

        if (center != null) {
            // The listener is told to zoom only when a centre was found.
            listner?.zoomInOn(center!!, zoom)
        }

        return Pair(center, zoom)
    }

    private fun checkLocationPermissions(
        callback: OnSuccessListener<Boolean?>,
        context: Context
    ) {
        // Checks coarse location permission against the application context. The callback fires
        // only when permission is granted; on denial nothing is called.
        val permissionCheck = ContextCompat.checkSelfPermission(
            MyApplication.appContext,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            callback.onSuccess(true)
        }
    }

    override fun Invoke(args: Dictionary<Any, Any>) {
    }

    override fun failedRegisteringBroadcastReceiver() {
    }

    /**
     * The granted argument is ignored and the request goes to listner.
     */
    override fun missingPermissions(granted: OnSuccessListener<Boolean>?) {
        if (listner != null) {
            listner!!.missingPermissions()
        }
    }

    override fun userLocationUpdated(location: Location?, method: Method) {
    }

    override fun geoFenceEntered(regionID: String) {
    }

    override fun geoFenceExited(regionId: String) {
    }

    override fun onError(exception: Exception) {
        errorService.showError(exception)
    }

    @JvmField
    var locationService: LocationService? = null
    fun setSearchLocation() {
        // A null location leaves the config untouched. Nothing happens while locationService is
        // null.
        locationService?.getLastLocation { location ->
            if (location != null) {
                searchConfig.value?.setCoordinates(getLatLng(location))
                searchConfig.value = searchConfig.value
            }
        }


    }

    fun setQuery(query: String) {
        searchConfig.value?.let {
            it.setQuery(query)
            searchConfig.value = searchConfig.value
        }
    }

    /**
     * Runs on Dispatchers.Default and passes a copy of allRoutes, so the filter never changes the
     * stored results. If either the config or allRoutes is null, nothing is posted and loading
     * keeps its value.
     */
    fun filterRoutes() {
        searchConfig.value?.let {
            viewModelScope.launch(Dispatchers.Default) {
                allRoutes.value?.let { allRoutes ->
                    routeService.applyFilterToRoutes(
                        allRoutes.toMutableList(),
                        it,
                        object : RouteService.IRoutesCallback {
                            override fun fetchedRoutes(
                                routes: MutableList<Route>,
                                locationPoints: MutableList<LatLng>?
                            ) {
                                filteredRoutes.postValue(routes ?: listOf())
                                // Both success and error clear loading, so the screen stops
                                // showing progress either way.
                                loading.postValue(false)
                            }

                            override fun onError(exception: Exception) {
                                errorService.showError(exception)
                                loading.postValue(false)
                            }
                        })
                }
            }
        }
    }

    suspend fun loadRecentSearched() {
        // Keeps only the query strings of the five most recent searches.
        recentSearches.postValue(searchHistoryService.getRecentSearches(5).map{it.query})
    }

    suspend fun loadThemes() {
        val taxonomies = TaxonomyService().getTaxonomies(TaxonomyService.TaxonomyType.RouteThemes)
        // A null taxonomy result leaves themes empty rather than posting an empty list.
        if (taxonomies != null) {
            themes.postValue(ThemeTaxonomyFactory().createThemes(taxonomies))
        }
    }
}
