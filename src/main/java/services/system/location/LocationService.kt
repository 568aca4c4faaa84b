package services.system.location

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location

import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

import config.AppConfig

import exeptions.FailedAddingGeofenceException

import helpers.GeofenceHelper

import io.sentry.Sentry

import lib.geofencing.GeofenceService
import lib.geofencing.repeattrigger.RepeatEventCatcher

import services.follow_route.FollowRouteService
import services.follow_route.snapping.SnapToRouteLocationService
import services.system.Method

import utils.BearingUtil
import utils.MyLogger

/**
 * Wraps the given context so permission checks and receiver calls go through it, and registers the
 * geofence receiver as soon as it is built.
 */
open class LocationService(val context: Context, private var _listener: ILocationServiceListener?) : ContextWrapper(context) {

  companion object {
    /**
     * Shared by all instances and changed only through setPermissionDeniedPermanently; while true,
     * startLocationUpdates no longer asks the listener for permissions.
     */
    var PERMISSION_DENIED_PERMANENTLY = false
      private set
    val requiredPermissions =
      listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
      )

    /**
     * Shared by all instances, so the bearing of the next update is measured from whatever
     * location any instance stored last, snapped or not.
     */
    @JvmField
    var lastLocation: Location? = null

    @JvmStatic
    fun setPermissionDeniedPermanently(value: Boolean) {
      PERMISSION_DENIED_PERMANENTLY = value
    }
  }

  // Event from the location service
  interface ILocationServiceListener {
    // Use this method for handling displaying user location handling etc. - can be called from live or snapped to route
    // Method value determines from which function it is called
    fun userLocationUpdated(location: Location?, method: Method)

    fun onError(exception: Exception)

    fun geoFenceEntered(regionID: String)

    fun geoFenceExited(regionId: String)

    fun failedRegisteringBroadcastReceiver()

    fun missingPermissions(granted: OnSuccessListener<Boolean>?)
  }

  // A default simple locationservice listener
  open class LocationServiceListener : ILocationServiceListener {
    override fun userLocationUpdated(
      location: Location?,
      method: Method,
    ) {}

    override fun onError(exception: Exception) {}

    override fun geoFenceEntered(regionID: String) {}

    override fun geoFenceExited(regionId: String) {}

    override fun failedRegisteringBroadcastReceiver() {}

    override fun missingPermissions(granted: OnSuccessListener<Boolean>?) {}
  }

  // Listener properties used for notifying apps events to handle from the location service
  var listener: ILocationServiceListener?
    get() {
      return _listener
    }

    set(value) {
      _listener = value
      // Assigned before the replay so that handleMissedEvents sees the new listener; setting null
      // keeps the queued events.
      handleMissedEvents()
    }

  private var shouldBeListeningToUpdates: Boolean = false

  /**
   * Holds at most one entry per region and event type; it is emptied only when a listener is set
   * and the queued events are replayed.
   */
  private val missedGeofenceEvents: MutableSet<GeofenceEvent> = HashSet()

  // The shared location client wrapping the Google location client interfaces
  internal var locationClient = LocationClient.getInstance()

  // Implementation of location callback to pass the updated location to the classes implementing the location service
  val locationCallback: ILocationUpdateListener =
    object : ILocationUpdateListener {
      override fun onLocationResult(locationResult: LocationResult) {
        MyLogger.instance.log(this, "onLocationResult, Thread")
        MyLogger.instance.log(this, "locationWasUpdated, scope")

        locationWasUpdated(locationResult.lastLocation)
      }
    }

  // Receives geofence enter and exit events broadcast within the app
  private val geofenceBroadcastReceiver: BroadcastReceiver =
    object : BroadcastReceiver() {
      override fun onReceive(
        context: Context,
        intent: Intent,
      ) {
        MyLogger.instance.log(this, "Geofence Broadcast receiver")
        // Any event type other than "ENTERED_GEOFENCE", including a missing one, is handled as an
        // exit. Intents without a region id are dropped.
        val eventType = intent.getStringExtra("geofence_event_type")
        val regionId = intent.getStringExtra("geofence_region_id")
        if (regionId != null) {
          when (eventType) {
            "ENTERED_GEOFENCE" -> handleGeoFenceEntered(regionId)
            else -> handleGeoFenceExited(regionId)
          }
        }
      }
    }

  private val geofencingClient: GeofencingClient = LocationServices.getGeofencingClient(context)
  private var geofenceHelper: GeofenceHelper = GeofenceHelper(context)

  // Handling all the user based geofence triggers - this should be used if set enableManualGeofenceTriggering is true
  // If false the service will use existing OS level geofence triggers
  @JvmField
  var geofenceService = GeofenceService()

  /*
   Controlling logic for snapping locations to a route -> also used by the follow route service
   */
  @JvmField
  var snapToRouteLocationService: SnapToRouteLocationService = SnapToRouteLocationService()

  // Allows location bearing properties to be added to the location in locationUpdated method
  @JvmField
  var bearingUtil = BearingUtil.instance

  /**
   * Must stay below the geofenceBroadcastReceiver property, since initializers run in order and
   * the receiver would still be null here otherwise.
   */
  init {
    registerReceiver()
  }

  /*
  This function is called from this classes locationCallback - when updating locations from the google locations api
   */
  open fun locationWasUpdated(location: Location?) {
    var result = location
    var method = Method.Live
    var didSnap = false
    // Snapping runs only while a route is active and a location is present; otherwise the location
    // is passed on as Live.
    if (FollowRouteService.getInstance() != null && FollowRouteService.getInstance()?.activeRoute != null && location != null) {
      // Snap to route calculation
      val snapResult = snapToRouteLocationService.snapLocationToRoute(location)
      didSnap = snapResult.snapped
      result = snapResult.location
      if (didSnap) method = Method.Snapped
    }

    // Bearing will only be modified here if we havent snapped a location
    if (!didSnap && lastLocation != null && result != null) {
      result.bearing = bearingUtil.getBearingBetween(lastLocation!!, result).toFloat()
    }

    // Notify listener about update
    // Snapped locations are reported as Snapped, all other locations as Live
    listener?.userLocationUpdated(result, method)

    // Update the active geofences
    geofenceService.updateUserLocation(result)

    // Finally storing the last location for further calculations
    lastLocation = result
  }
  /*
  Register broadcast receives for geofence events
   */

  fun registerReceiver() {
    val triggers = IntentFilter()
    triggers.addAction("LOCATIONSERVICE.BROADCAST.GEOFENCE")

    try {
      // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app. During
      // init, failures reach only the listener passed to the constructor.
      ContextCompat.registerReceiver(
        context,
        geofenceBroadcastReceiver,
        triggers,
        ContextCompat.RECEIVER_NOT_EXPORTED,
      )
    } catch (e: Exception) {
      listener?.failedRegisteringBroadcastReceiver()
      Sentry.captureException(e)
      MyLogger.instance.log(this, e)
    }
  }

  // Responsible for cleaning up the location service
  override fun destroy() {
    MyLogger.instance.log(this, "LocationService onDestroy")

    // Call stop location updates to ensure everything is shut down property
    stopLocationUpdates()

    /*
        Unregister listeners
     */
    try {
      // Throws IllegalArgumentException when the receiver was never registered, for example after
      // registration failed.
      unregisterReceiver(geofenceBroadcastReceiver)
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
    }
  }

  // Check if the app has all location related permissions required
  fun hasPermissions(): Boolean {
    // Every permission in requiredPermissions must be granted, fine and coarse alike.
    var hasPermission = true
    for (permission in requiredPermissions) {
      if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        hasPermission = false
      }
    }
    return hasPermission
  }

  // Check if user has denied permission permantently
  fun permissionIsDenied(): Boolean {
    return PERMISSION_DENIED_PERMANENTLY
  }

  // Getting last known location from device
  fun getLastLocation(callback: OnSuccessListener<Location>) {
    locationClient.getLastLocation(callback, listener)
  }

  private fun fetchLastLocation(callback: OnSuccessListener<Location>) {
    locationClient.fetchLastLocation(callback)
  }

  // Request user location updates
  fun requestLocationUpdates(
    request: LocationRequest?,
    pendingIntent: PendingIntent?,
  ) {
    locationClient.requestLocationUpdates(request, pendingIntent, listener)
  }

  // Stops location updates on a pending intent
  fun stopRequestLocationUpdated(pendingIntent: PendingIntent?) {
    locationClient.stopRequestLocationUpdated(pendingIntent)
  }

  // Function responsible for starting listening on location updates
  open fun startLocationUpdates() {
    // When permissions are missing and there is no listener, or the denial is permanent, nothing
    // starts and the listening flag is left unchanged.
    if (!hasPermissions()) {
      MyLogger.instance.log(this, "Missing permissions for locaition services")
      if (listener != null && !permissionIsDenied()) {
        // Calling missing permissions callback
        listener!!.missingPermissions(
          OnSuccessListener {
            startFetchingLocations()
          },
        )
        return
      }
    } else {
      startFetchingLocations()
    }
  }

  private fun startFetchingLocations() {
    locationClient.startFetchingLocations(
      locationCallback,
    )
    // Set only after the callback has been handed to the client.
    shouldBeListeningToUpdates = true
  }

  // Stops listing on location updates
  open fun stopLocationUpdates() {
    locationClient.stopLocationUpdates(locationCallback)
    shouldBeListeningToUpdates = false
  }

  // Check if we should be listening to updates
  fun isBoundToClient(): Boolean {
    // True when the client's registration matches the wanted state: registered while listening, or
    // not registered while stopped.
    if (shouldBeListeningToUpdates) {
      return locationClient.containsListener(locationCallback)
    }

    return !locationClient.containsListener(locationCallback)
  }

  fun rebindToClient() {
    // Restarts only when updates are wanted but the callback is no longer registered; the start
    // goes through the permission check again.
    if (shouldBeListeningToUpdates && !isBoundToClient()) {
      startLocationUpdates()
    }
  }

  /**

      Handle whether or not we should add geofences to the platforms default geofencing platform or handle
      it manually in the location service

      @param geofences - The fixed geofences that should now be added for further triggering when user enters or exits them

   */
  fun addGeoFences(geofences: List<Geofence>?) {
    // Null and empty lists are ignored.
    if (geofences == null || geofences.count() == 0) {
      return
    }

    // Use manual triggering
    if (AppConfig.ENABLE_MANUAL_GEOFENCE_TRIGGERING) {
      getLastLocation { location ->
        // If we dont have any location to evaluet we need to still add the geofences so we dont miss any
        if (location == null) {
          // Without a known location all fences are added as active, so none of them is missed.
          geofenceService.addActiveFences(geofences)
          return@getLastLocation
        }
        // Only fences that do not contain the user's current location are added to the active fences
        geofenceService.addActiveFences(
          geofences.filter { fence ->
            !geofenceService.locationWithinFence(location, fence)
          },
        )

        // Check if any of the geofences already matches the user current location
        val alreadyTriggeredFence =
          geofences.firstOrNull { fence ->
            geofenceService.locationWithinFence(location, fence)
          }
        // Fences that already contain the user are left out of the active set; only the first of
        // them is fired as an entry right away.
        if (alreadyTriggeredFence != null) {
          geofenceService.triggerGeoFence(alreadyTriggeredFence, "ENTERED_GEOFENCE")
        }
      }
    } else { // Use platform default triggering
      val geofencingClient = geofencingClient
      val geofenceRequest = geofenceHelper.createGeofenceRequest(geofences)

      // Assumes the helper always returns a pending intent; a null one throws here.
      geofencingClient.addGeofences(geofenceRequest, geofenceHelper.geofencePendingIntent!!)
        .addOnSuccessListener(
          object : OnSuccessListener<Void> {
            override fun onSuccess(result: Void?) {
              // The success work runs on a separate thread rather than on the thread that calls
              // the task listener.
              Thread(
                Runnable {
                  MyLogger.instance.log(this, "Added geofence(s)")
                  for (geofence in geofences) {
                    MyLogger.instance.log(this, "Added fence: $geofence")
                  }

                  // If we are here geofences has been added properly to the geofence service
                  if (AppConfig.ENABLE_MANUAL_GEOFENCE_TRIGGERING) {
                    geofenceService.addActiveFences(geofences)
                  }
                },
              ).start()
            }
          },
        )
        .addOnFailureListener(
          object : OnFailureListener {
            override fun onFailure(e: Exception) {
              MyLogger.instance.log(this, geofenceHelper.getErrorString(e))
              MyLogger.instance.log(this, "failed adding geofence(s)")

              // Sending out listener execption for permission handling
              if (listener != null && (geofenceHelper.getErrorString(e) == "GEOFENCE_NOT_AVAILABLE" || geofenceHelper.getErrorString(e) == "GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION")) {
                val exception = FailedAddingGeofenceException(geofenceHelper.getErrorString(e))
                exception.SetOriginalException(e)
                listener!!.onError(exception)
              }

              // Check if the phone has required play services
              checkPlayServices()

              // If manual geofencing triggering is enbaled we need to add the geofences to the active geofences here as well
              if (AppConfig.ENABLE_MANUAL_GEOFENCE_TRIGGERING) {
                geofenceService.addActiveFences(geofences)
              }
            }
          },
        )
    }
  }

  /*
    Check if google services is installed on the phone
   */
  private fun checkPlayServices(): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    val result = googleAPI.isGooglePlayServicesAvailable(this)
    if (result != ConnectionResult.SUCCESS) {
      if (googleAPI.isUserResolvableError(result)) {
        // The dialog is shown only for user-resolvable errors, and it needs the base context to be
        // an Activity.
        googleAPI.getErrorDialog(baseContext as Activity, result, 9000)!!.show()
      }
      return false
    }
    return true
  }

  /*
  Handlers for creating a new geofence
   */
  fun createGeoFence(
    requestId: String?,
    latitude: Double,
    longitude: Double,
  ): Geofence {
    return geofenceHelper.createGeoFence(requestId, latitude, longitude)
  }

  fun createGeoFence(
    requestId: String?,
    latitude: Double,
    longitude: Double,
    radius: Float,
  ): Geofence {
    return geofenceHelper.createGeoFence(requestId, latitude, longitude, radius)
  }

  fun createGeoFence(
    requestId: String?,
    latitude: Double,
    longitude: Double,
    radius: Float,
    label: String?,
  ): Geofence {
    return geofenceHelper.createGeoFence(requestId, latitude, longitude, radius, label)
  }

  /*
  Handles removing geofence from both device default geofence triggering or manual triggering
   */
  fun removeGeoFence(geofenceid: String) {
    val ids = listOf(geofenceid)
    // Platform removal finishes later, while the manual fence below is removed right away whatever
    // the outcome; geofence is null when the id is not active.
    val task = geofencingClient.removeGeofences(ids)
    task.addOnSuccessListener {
      // Geofence removed
    }
      .addOnFailureListener(
        object : OnFailureListener {
          override fun onFailure(e: Exception) {
            MyLogger.instance.log(this, e)
            MyLogger.instance.log(this, "Failed to remove Geofence with ID: $geofenceid")
          }
        },
      )

    // Remove from the manual geofence service for good measure to
    val geofence = GeofenceService.activeGeoFences.firstOrNull { it.requestId == geofenceid }
    geofenceService.removeActiveFence(geofence)
  }

  fun removeAllGeofences() {
    // Removes the fences registered with the helper's pending intent and the manual active fences.
    geofenceService.removeActiveFences(ArrayList(GeofenceService.activeGeoFences))
    geofencingClient.removeGeofences(geofenceHelper.geofencePendingIntent!!).addOnSuccessListener(
      object : OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) {
          MyLogger.instance.log(this, "Removed all geofences")
        }
      },
    )
      .addOnFailureListener(
        object : OnFailureListener {
          override fun onFailure(e: Exception) {
            MyLogger.instance.log(this, e)
            MyLogger.instance.log(this, "Failed to remove Geofences")
          }
        },
      )
  }

  /*
  Function removes all geofences but one
   */
  fun removeAllGeofencesBut(identifier: String) {
    val geofenceIds = ArrayList<String>()
    val geofencesToRemove = ArrayList<Geofence>()
    // Ids are taken from the manual active list, so platform fences missing from that list are not
    // removed.
    for (geofence in GeofenceService.activeGeoFences) {
      if (geofence.requestId != identifier) {
        geofenceIds.add(geofence.requestId)
        geofencesToRemove.add(geofence)
      }
    }

    // Removing from manual trigger geofneces
    geofenceService.removeActiveFences(geofencesToRemove)

    // Removing from platform level geofence API
    if (geofenceIds.count() > 0) {
      geofencingClient.removeGeofences(geofenceIds)
    }
  }

  /*
  Geofence events are handled here when user enters and exists the geofence
   */
  private fun handleGeoFenceEntered(regionId: String) {
    MyLogger.instance.log(this, "Entered geofence: $regionId")
    // With no listener, an entry for the same region is queued at most once per 30 s (30000 ms).
    if (listener == null) {
      // Skip the same event when it repeats within 30 seconds
      if (!RepeatEventCatcher.shouldProcessEvent("enter_$regionId", 30000)) {
        return
      }

      MyLogger.instance.log(this, "\n\n\n‼️‼️Recieved geofence ENTER trigger but no listener active to receive the event‼️‼️\n\n\n")
      registerMissedGeofenceEvent(regionId, "ENTERED_GEOFENCE")
    }

    // Avoid triggering the callback if it's been called within 30 seconds, with the same region id, and with the same listener
    val name = this::class.java.name
    // The key includes the runtime class name, so each subclass has its own 30 s window, e.g.
    // "enter_home_services.system.location.LocationService".
    if (RepeatEventCatcher.shouldProcessEvent("enter_" + regionId + "_" + name, 30000)) {
      listener?.geoFenceEntered(regionId)
    }
  }

  private fun handleGeoFenceExited(regionId: String) {
    // Skip the same event when it repeats within 30 seconds
    if (!RepeatEventCatcher.shouldProcessEvent("exit_$regionId", 30000)) {
      return
    }

    MyLogger.instance.log(this, "Exited geofence: $regionId")

    if (listener == null) {
      MyLogger.instance.log(this, "\n\n\n‼️‼️Recieved geofence EXIT trigger but no listener active to receive the event‼️‼️\n\n\n")
      registerMissedGeofenceEvent(regionId, "EXITED_GEOFENCE")
    }
    listener?.geoFenceExited(regionId)
  }

  /*
    Registering missed geofence events
   */
  private fun registerMissedGeofenceEvent(
    regionId: String,
    event: String,
  ) {
    val inputGeofenceEvent = GeofenceEvent(regionId, event)
    val storedEvent =
      missedGeofenceEvents.firstOrNull { storedEvent ->
        storedEvent.regionId == inputGeofenceEvent.regionId && storedEvent.event == inputGeofenceEvent.event
      }
    // An enter and an exit for the same region are both kept, while a repeat of either is dropped.
    if (storedEvent == null) {
      missedGeofenceEvents.add(inputGeofenceEvent)
    }
  }

  /*
    Handle missed geofence events once a listener is set
   */
  private fun handleMissedEvents() {
    if (listener != null && missedGeofenceEvents.size != 0) {
      MyLogger.instance.log(this, "‼️‼️Got missed geofence events handling them now‼️‼️")

      // Replay follows HashSet order, not arrival order, so an exit may be delivered before the
      // enter of the same region.
      for (event in missedGeofenceEvents) {
        when (event.event) {
          "ENTERED_GEOFENCE" -> listener?.geoFenceEntered(event.regionId)
          "EXITED_GEOFENCE" -> listener?.geoFenceExited(event.regionId)
        }
      }

      missedGeofenceEvents.clear()
    }
  }
}
