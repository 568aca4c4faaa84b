/*
 * Holds the state of a route-following map screen as LiveData that views observe, and hands work
 * to injected factories and services and to callback-based API services. A route is fetched by id
 * and then passed to the locations factory. Display preferences live in one MapDisplayConfig that
 * is changed in place and then set again so observers fire. List rows, nearby junction nodes and
 * extra trip paths are built from the route, the first or next junction, and the
 * FollowRouteService singleton, which must already exist for startOption, getRoutePoints and the
 * reversed ordering to work.
 */
package nl.daldalin.app.ui.main.followroute

import android.content.Context
import android.location.Location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import factories.AdditionalLocationsFactory

import helpers.PreferenceHelper
import helpers.followroute.FollowRouteUtils
import helpers.interfaces.ICallback

import io.sentry.Sentry

import javax.inject.Inject

import lib.classes.CallbackHandler
import lib.followroute.FirstJunctionConfig
import lib.followroute.MapDisplayConfig
import lib.followroute.NearbyLocationsCallback
import lib.followroute.RoutePath
import lib.followroute.enums.FollowRouteStartOptions
import lib.followroute.enums.LocationFilterType
import lib.followroute.enums.UserTrackingMode
import lib.followroute.services.DisplayPreferenceService
import lib.handlers.ErrorService
import lib.handlers.LoadingHandler
import lib.maps.LatLng

import models.Junction
import models.JunctionNode
import models.interfaces.GeoFencable
import models.route.Route
import models.route.plan.Trip
import models.routestack.RoutestackLocation

import nl.daldalin.app.MyApplication
import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.views.loading.RouteLoaderType
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment.ListItem
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment.ListItemType
import nl.daldalin.app.ui.main.followroute.viewmodels.IFollowRouteViewModelListener

import services.api.JunctionNodeService
import services.api.TripService
import services.api.routes.RouteService
import services.follow_route.FollowRouteService

import utils.GeoUtils
import utils.MyLogger

class FollowRouteViewModel @Inject constructor(val locationsFactory: AdditionalLocationsFactory, val loadingHandler : LoadingHandler,
    val errorService: ErrorService,
   val preferenceService: DisplayPreferenceService ) : ViewModel(
) {

    /**
     * Bounds in meters, since loadPathFromTo compares them with Location.distanceTo; for example a
     * 30 m or a 12 km gap skips the trip request.
     */
    companion object {
        val pathDistanceMin = 50.0
        val pathDistanceMax = 10000.0
    }

    // Listener
    var listener : IFollowRouteViewModelListener? = null

    // Services
    val routeService = RouteService()

    /* 'Internal' values */
    var bikehubLocation : RoutestackLocation? = null
    var hasShownIntro = false
    var pickedDirection = false
    /**
     * The setter copies each value into the FollowRouteService singleton, and the !! throws if
     * that instance does not exist yet.
     */
    var startOption: FollowRouteStartOptions? = null
        set(value) {
            field = value
            FollowRouteService.getInstance()!!.startOption = value
        }

    // Route
    val nextLocation = MutableLiveData<RoutestackLocation>()
    val route = MutableLiveData<Route?>()
    /**
     * Set by showNearbyJunction; null means the nodes are hidden or were never loaded.
     */
    var nodes: List<JunctionNode?>? = null

    val loadingData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val loadingRoute: MutableLiveData<RouteLoaderType?> = MutableLiveData<RouteLoaderType?>()

    // UI Configuration
    val displayConfig = MutableLiveData<MapDisplayConfig?>()
    val firstJunction = MutableLiveData<FirstJunctionConfig?>()
    val showEnableDirectionButton = MutableLiveData<Boolean>()
    val isLandscape = MutableLiveData<Boolean>()

    // Data received during navigation
    val distanceToNextJunction = MutableLiveData<Double?>()
    val currentDistance = MutableLiveData<Double?>()
    val nextJunction = MutableLiveData<Junction?>()
    val nextNextJunction = MutableLiveData<Junction?>()
    val lastJunction = MutableLiveData<Junction?>()
    val reachedJunctions = MutableLiveData<List<Junction?>>()
    val fenchedItems = MutableLiveData<List<GeoFencable?>>()
    val cyclingDirection = MutableLiveData<FollowRouteService.CyclingDirection>()

    val showOnboarding : MutableLiveData<Boolean>;

    // Callouts & Reach indications
    val calloutLocations = MutableLiveData<ArrayList<RoutestackLocation>?>()
    val reachLocation = MutableLiveData<ArrayList<RoutestackLocation>?>()

    val bottomSheetLocations = MutableLiveData<List<RoutestackLocation>?>()

    // Additional paths
    val additionalPaths = MutableLiveData<HashMap<String,RoutePath?>?>()
    val listViewItems = MutableLiveData<List<ListItem>>()

    var completedRoute = MutableLiveData<Boolean?>()


    /* View references */
    var zoomLevel = -1f;

    // Trip service
    val tripService = TripService()

     /**
      * Gives every LiveData a known starting value. The onboarding flag is the inverse of the
      * stored preference, so with no stored value (default false) the onboarding is shown.
      */
     init{
        displayConfig.value = preferenceService.getDefaultPreferences()
        firstJunction.value = null
        additionalPaths.value = HashMap()
        loadingData.value = false
        loadingRoute.value = null
        showEnableDirectionButton.value = false
        isLandscape.value = false
        nextNextJunction.value = null
        calloutLocations.value = null
        reachLocation.value = null
        bottomSheetLocations.value = null
        completedRoute.value = false

         // Show the onboarding if not yet shown
         showOnboarding = MutableLiveData()
         showOnboarding.value = !PreferenceHelper(MyApplication.appContext).readable
             .getBoolean("has-shown_route-onboarding",false)
    }

    fun getRoute(): Route? {
        return route.value
    }

    /**
     * Null when there is no display config, rather than throwing.
     */
    val userTrackingMode: UserTrackingMode?
        get() = if (displayConfig.value != null) displayConfig.value!!.userTrackingMode else null


    /**
     * commit() writes the flag synchronously, so the next ViewModel's init reads it as already
     * shown.
     */
    fun setShownRouteOnboarding() {
        showOnboarding.value = false;

        // Cache that we shown the onboarding
        PreferenceHelper(MyApplication.appContext).writable
            .putBoolean("has-shown_route-onboarding",true)
            .commit()
    }

 /**
  * Only the id of the given route is used; the full route is fetched, then published and given to
  * the locations factory. The loader is hidden on both success and error.
  */
 fun setRoute(route: Route) {
     loadingHandler.showLoadView()
     routeService.getRouteById(route.id,  object : RouteService.IRouteDetailCallback {
         override fun fetchedRoute(route: Route) {
             this@FollowRouteViewModel.route.postValue(route)
             locationsFactory.setRoute(route)
             loadingHandler.hideLoadView()
         }

         override fun onError(exception: Exception) {
             errorService.showError(exception)
             loadingHandler.hideLoadView()
         }
     })
 }

    /**
     * Publishes the config and also hands it to the preference service to store.
     */
    fun setDisplayConfig(config: MapDisplayConfig) {
        displayConfig.value = config
        preferenceService.storePreferences(config)
    }

    fun loadNearbyLocations(callback: NearbyLocationsCallback) {
        locationsFactory.generateLocationsNearby(
            arrayListOf<LocationFilterType>(
                LocationFilterType.LOCATIONS,
                LocationFilterType.PARKING,
                LocationFilterType.REPAIR,
                LocationFilterType.RENTAL
            ),
            callback
        )
    }

    fun getClosestParkingSpaceNearJunction(
        junction: Junction,
        callback: CallbackHandler<RoutestackLocation?>
    ) {
        locationsFactory.getClosestParkingSpaceNearJunction(junction, callback)
    }

    /**
     * Cycles NONE to COURSE to HEADING and back to NONE. The config object is changed in place, so
     * setting the same object again is what notifies observers. Throws if displayConfig holds
     * null.
     */
    fun toggleUserTrackingMode():UserTrackingMode? {
        var newUserTrackingMode : UserTrackingMode;
        newUserTrackingMode =  when(displayConfig.value!!.userTrackingMode) {
             UserTrackingMode.NONE -> UserTrackingMode.COURSE
            UserTrackingMode.COURSE -> UserTrackingMode.HEADING
            UserTrackingMode.HEADING -> UserTrackingMode.NONE
        }

        displayConfig.value!!.userTrackingMode = newUserTrackingMode;
        displayConfig.setValue(displayConfig.getValue()!!)
        return displayConfig.value!!.userTrackingMode
    }

    /**
     * Flips eco mode in place and re-sets the config. Returns the new value, or false when there
     * is no config.
     */
    fun toggleEcoMode(): Boolean {
        // toggle
        if(displayConfig.getValue() != null) {
            displayConfig.value!!.enableEcoMode = !displayConfig.value!!.enableEcoMode
            displayConfig.setValue(displayConfig.getValue()!!)
        }
        return if(displayConfig.getValue()!= null) displayConfig.value!!.enableEcoMode else false
    }

    /**
     * The config is set again even when it is null, so observers receive that null.
     */
    fun setUserTrackingMode(state: UserTrackingMode) {
        if (displayConfig.value != null) {
            displayConfig.value!!.userTrackingMode = state
        }
        displayConfig.setValue(displayConfig.getValue())
    }

    /**
     * When hiding, or when there is no location, it clears nodes and calls back at once. Otherwise
     * it fetches nodes near the location, stores them and then calls back. On error the error is
     * shown and the loader is hidden.
     */
    fun showNearbyJunction(show: Boolean, location: Location?, callback : ICallback) {
        if(!show || location == null) {
            // Hide nodes
            callback.accept()
            nodes = null;
            return;
        }

        loadingHandler.showLoadView()
        JunctionNodeService().getNodesNear(location, object: JunctionNodeService.INodeResultCallback {
            override fun onSuccess(nodes: List<JunctionNode>) {
                this@FollowRouteViewModel.nodes = nodes;
                loadingHandler.hideLoadView()
                callback.accept()
            }

            override fun onError(ex: Exception) {
                errorService.showError(ex)
                loadingHandler.hideLoadView()
            }
        })
    }

    /**
     * Creates the views for the listview mode.
     *
     * @param route current route
     */
    fun createListViewItems(route: Route, context: Context) {
        // A route without junctions leaves listViewItems as it was.
        if (route.junctions == null) {
            return
        }

        val listItems: MutableList<ListItem> = ArrayList<ListItem>()
        val followRouteService = FollowRouteService.getInstance()

        var readableJunctions = route.junctions;
        // Before navigation reports a next junction, the first-junction config's next junction is
        // used for highlighting.
        var nextJunction = nextJunction.value;
        if(nextJunction == null && firstJunction.value != null)
            nextJunction = firstJunction.value!!.nextJunction

        // If the service or its location bindings are missing, an empty list is posted.
        if (followRouteService != null) {
            val locationBindings =
                followRouteService.getLocationBindingToJunctions(route)

            if (locationBindings != null) {

                // Reorder the junctions starting from the first junction, following the cycling direction
                if(firstJunction.value != null) {
                    readableJunctions = FollowRouteUtils().reorderJunctions(
                        route.junctions,
                        firstJunction.value!!.nextJunction,
                        followRouteService.cyclingInReverse()
                    );
                }

                // Each junction adds a junction row, followed by a locations row when locations
                // are bound to its node_id. Both rows are flagged when it is the next junction.
                // Example: with junctions A and B, two locations bound to B, and B next, the rows
                // are A (not flagged), B (flagged), then a flagged locations row with count 2.
                for (junction in readableJunctions!!) {
                    val junctionItem = ListItem(
                        context.getString(R.string.follow_route_list_junction),
                        ListItemType.JUNCTION,
                        nextJunction?.node_id == junction.node_id,
                        junction.node_number
                    )
                    listItems.add(junctionItem)

                    // A missing node_id yields null, so junctions without bound locations get no
                    // locations row.
                    val locations = locationBindings.getOrDefault(junction.node_id, null)
                    if (locations != null) {
                        val locationItem = ListItem(
                            context.resources.getQuantityString(
                                R.plurals.follow_route_list_locations,
                                locations.size,
                                locations.size
                            ),
                            ListItemType.LOCATIONS,
                            nextJunction?.node_id == junction.node_id,
                            objects = locations
                        )
                        listItems.add(locationItem)
                    }
                }
            }
        }
        listViewItems.postValue(listItems)
    }

    fun loadPathFromTo(
        from: Location,
        to: Location,
        id: String,
        type: RoutePath.PathType = RoutePath.PathType.ROUTE
    ) {
        // The distance is in meters; paths outside pathDistanceMin..pathDistanceMax are not
        // requested at all, and no loader is shown for them.
        val distance = (from.distanceTo(to).toDouble())
        if(distance > pathDistanceMax || distance < pathDistanceMin) // Do not load if too long/short distance
            return;

        // A ROUTE path shows the starting-point loader; every other type shows the location
        // loader.
        loadingRoute.value =
            if(type == RoutePath.PathType.ROUTE) RouteLoaderType.StartingPoint else RouteLoaderType.Location

        tripService.getTrip(from, to, object : TripService.OnTripResult {
            override fun onSuccess(trips: Trip) {
                // The existing map is changed in place and posted again, so paths with other ids
                // are kept.
                val temp = additionalPaths.value
                if (temp != null) {
                    temp[id] = RoutePath(id, trips, type)
                    additionalPaths.postValue(temp)
                }
                loadingRoute.value = null
            }

            // Errors are only logged and sent to Sentry, not shown to the user; the loader is
            // cleared.
            override fun onError(ex: Exception) {
                MyLogger.instance.log(this, ex)
                Sentry.captureException(ex)
                loadingRoute.postValue(null)
            }
        })
    }

    fun setLandscape(force : Boolean) {
        isLandscape.value = force
    }

    /**
     * Does nothing when no listener is attached.
     */
    fun requestCenterOn(target: GeoFencable, zoom : Double? = null) {
        this.listener?.apply {
            requestMapCenter(target.location, zoom)
        }
    }

    fun requestCenterOn(target: GeoFencable) {
        requestCenterOn(target, null);
    }

    /**
     * With no route, null legs are passed on. The reverse flag depends on the FollowRouteService
     * singleton existing, since the !! throws otherwise.
     */
    fun getRoutePoints(): List<LatLng> {
        return GeoUtils.routeLegsToLatLng(route.value?.routeLegs, FollowRouteService.getInstance()!!.cyclingInReverse());
    }
}
