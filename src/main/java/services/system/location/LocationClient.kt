/*
 * Process-wide singleton that fans out location fixes to any number of ILocationUpdateListener
 * objects. At construction it picks one source, either the fused provider or the CSV client
 * depending on AppConfig.CSV_LOCATION, and registers a receiver for mock-location broadcasts.
 * startFetchingLocations adds a listener and starts the chosen source with locationCallback. Every
 * fix, real or mocked, passes through notifyListeners, which snapshots the listener set under a
 * one-permit semaphore and calls each listener on a Dispatchers.Default coroutine. Adding and
 * removing listeners also run in launched coroutines, so they complete after the call returns.
 */
package services.system.location

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Looper

import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

import config.AppConfig

import io.sentry.Sentry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

import lib.gps.CSVLocationClient

import nl.daldalin.app.MyApplication

import utils.MyLogger

class LocationClient {

    companion object {
        /**
         * Created by getInstance on first use and returned on every later call.
         */
        private var _instance: LocationClient? = null

        fun getInstance(): LocationClient {
            if (_instance == null) _instance = LocationClient()
            return _instance!!
        }
        /**
         * Action of the in-app broadcast that fakeLocationBroadcastReceiver listens for and that
         * MockLocationReceiver sends.
         */
        val MOCK_LOCATION_RECEIVER = "nl.daldalin.intent.mock_location_fnw"
        /**
         * When true, each received result and each listener registration or removal is logged.
         */
        val DEBUGGING = true
    }

    /**
     * Fix built from the latest mock broadcast, returned by fetchLastLocation while
     * mocking_location is true.
     */
    private var lastMockedLocation: Location? = null
    /**
     * Set by the first mock broadcast, and nothing in this class clears it.
     */
    private var mocking_location = false
    /**
     * True once startFetchingLocations has started a source, after which later calls only add
     * their listener.
     */
    private var running = false
    /**
     * A single permit, so the add, remove and snapshot coroutines touch registeredCallbacks one at
     * a time.
     */
    private val listenerSemaphore = Semaphore(1)

    /**
     * Read only when createLocationRequest runs, so a change takes effect on the next start of
     * fused updates.
     */
    var LOCATION_UPDATE_INTERVAL = 2500 // ms
    /**
     * Used as the fastest interval: with the defaults, fixes are requested every 2500 ms but may
     * be delivered as often as every 1500 ms.
     */
    var LOCATION_UPDATE_MAX_INTERVAL = 1500 // ms

    private val fakeLocationBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            var latitude = 0.0
            var longitude = 0.0
            // Tries string extras first, so "52.1" parses to 52.1. A missing or non-string extra
            // makes getStringExtra return null, the !! throws, and control falls through to the
            // double extras.
            try {
                latitude = intent.getStringExtra("lat")!!.toDouble()
                longitude = intent.getStringExtra("long")!!.toDouble()
            } catch (e: Exception) {
                try {
                    // Absent double extras default to -1.0, and any coordinate equal to -1.0 is
                    // dropped below.
                    latitude = intent.getDoubleExtra("lat", -1.0)
                    longitude = intent.getDoubleExtra("long", -1.0)
                } catch (e2: Exception) {
                    MyLogger.instance.log(this, e2)
                    return
                }
            }
            if (latitude == -1.0 || longitude == -1.0) return

            // Stops fused updates before publishing, so real fixes no longer reach listeners.
            startMockLocationProcess()
            val location = Location("mock")
            location.latitude = latitude
            location.longitude = longitude
            location.time = System.currentTimeMillis()
            lastMockedLocation = location
            // Wrapped as a one-element result, so listeners receive mocked fixes through the same
            // onLocationResult path as real ones.
            val locationResult = LocationResult.create(arrayListOf(location))
            notifyListeners(locationResult)
        }
    }
    // FusedLocation API
    private var fusedLocationClient: FusedLocationProviderClient? = null

    // or Custom Location GPS
    private var csvLocationClient: CSVLocationClient? = null

    private fun notifyListeners(locationResult: LocationResult) {
        CoroutineScope(Dispatchers.Default).launch {
            listenerSemaphore.acquire()
            // The copy is taken under the permit and the permit is released before any callback
            // runs, so adds and removes are not blocked while listeners execute.
            val listeners = try {
                HashSet(registeredCallbacks)
            } finally {
                listenerSemaphore.release()
            }
            for (listener in listeners) {
                // A throwing listener is logged and reported to Sentry, and the remaining
                // listeners still receive the result.
                try {
                    listener.onLocationResult(locationResult)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Sentry.captureException(e)
                }
            }
        }
    }

    /**
     * Only one source is created. If creation throws, both clients stay null and only mock
     * broadcasts can produce fixes, but the receiver is still registered.
     */
    init {
        try {
            if (!AppConfig.CSV_LOCATION) {
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(MyApplication.appContext)
            } else {
                csvLocationClient = CSVLocationClient.getInstance()
            }
        } catch (e: Exception) {
            MyLogger.instance.log(this, e)
        }

        registerFakeReceiver()
    }

    /**
     * Removes the shared locationCallback from the fused client; this does nothing when the CSV
     * source is in use.
     */
    private fun startMockLocationProcess() {
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        mocking_location = true
    }

    private fun registerFakeReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(MOCK_LOCATION_RECEIVER)
        // From Android 13 the export flag is passed to the platform call directly; both branches
        // register the receiver as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            MyApplication.appContext
                    .registerReceiver(fakeLocationBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(MyApplication.appContext,
                    fakeLocationBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    val isRunning: Boolean
        get() = running

    /**
     * In mock mode this answers synchronously with lastMockedLocation. The fused path answers
     * asynchronously and, on failure, falls back to LocationService.lastLocation, staying silent
     * when that is null. The CSV path invokes the callback immediately with its last location.
     */
    fun fetchLastLocation(callback: OnSuccessListener<Location>) {
        if (mocking_location) {
            callback.onSuccess(lastMockedLocation)
            return
        }
        fusedLocationClient?.lastLocation
                ?.addOnSuccessListener(callback)
                ?.addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        MyLogger.instance.log(this, e)
                        val lastLocation: Location? = LocationService.lastLocation
                        if (lastLocation != null) callback.onSuccess(lastLocation)
                    }
                })

        csvLocationClient?.let {
            callback.onSuccess(csvLocationClient?.getLastLocation())
        }
    }

    fun getLastLocation(
        callback: OnSuccessListener<Location>,
        listener: LocationService.ILocationServiceListener?
    ) {
        // Without permissions, a listener gets a retry lambda through missingPermissions unless
        // denial is permanent. With no listener, or after permanent denial, the callback receives
        // null immediately.
        if (!hasPermissions()) {
            MyLogger.instance.log(this@LocationClient, "Missing permissions for location services");
            if (listener != null && !LocationService.PERMISSION_DENIED_PERMANENTLY) {
                listener.missingPermissions {
                    fetchLastLocation(callback)
                }
                return
            } else {
                callback.onSuccess(null)
                return
            }
        }
        fetchLastLocation(callback)
    }

    // Required location permissions
    var requiredPermissions: List<String> = listOf( Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * True only when every entry of requiredPermissions is granted, so both fine and coarse access
     * are needed.
     */
    fun hasPermissions(): Boolean {
        return requiredPermissions.none { MyApplication.instance.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
    }

    /**
     * Sends fused updates to a PendingIntent instead of the listener set. Missing permissions
     * notify the listener without a retry, and the call does nothing when there is no fused
     * client. Both request and pendingIntent must be non-null or the !! throws.
     */
    fun requestLocationUpdates(
        request: LocationRequest?,
        pendingIntent: PendingIntent?,
        listener: LocationService.ILocationServiceListener?
    ) {
        if (!hasPermissions()) {
            MyLogger.instance.log(this, "Missing permissions for location services");
            if (listener != null && !LocationService.PERMISSION_DENIED_PERMANENTLY) {
                listener.missingPermissions(null)
                return
            }
        } else {
            if (fusedLocationClient == null) {
                return
            }
            fusedLocationClient?.requestLocationUpdates(request!!, pendingIntent!!);
        }
    }

    /**
     * Removes the updates registered for the same PendingIntent; does nothing when there is no
     * fused client.
     */
    fun stopRequestLocationUpdated(pendingIntent: PendingIntent?) {
        if (fusedLocationClient == null) return
        fusedLocationClient?.removeLocationUpdates(pendingIntent!!)
    }

    // New Listener Processing
    private val registeredCallbacks: MutableSet<ILocationUpdateListener> = mutableSetOf()
    /**
     * One object serves both sources and is also what startMockLocationProcess and
     * stopLocationUpdates remove, so removal matches registration.
     */
    var locationCallback: LocationCallback = object: LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            if (DEBUGGING) MyLogger.instance.log(this, "Received locationResult: " + (locationResult.lastLocation?.latitude ?: 0) + ". " + (locationResult.lastLocation?.longitude ?: 0) + ", sending to " + registeredCallbacks.size + " listeners")
            notifyListeners(locationResult)
        }
    }
    /**
     * The listener is added asynchronously and, since the collection is a set, a repeated listener
     * is stored once. The source is started only while running is false.
     */
    fun startFetchingLocations(listener: ILocationUpdateListener) {

        CoroutineScope(Dispatchers.Default).launch {
            listenerSemaphore.acquire()
            try {
                if (!registeredCallbacks.contains(listener)) {
                    if (DEBUGGING) {
                        MyLogger.instance.log(this, "➕ Registering callback: " + listener.javaClass)
                    }
                }
                registeredCallbacks.add(listener)
            } catch (e: Exception) {
                MyLogger.instance.log(this, e)
            }
            listenerSemaphore.release()
        }
        if (running) return
        if (fusedLocationClient != null) {
            // Removing before requesting keeps a restart from registering the same callback twice;
            // results are delivered on the main looper.
            fusedLocationClient?.removeLocationUpdates(locationCallback)
            fusedLocationClient?.requestLocationUpdates(createLocationRequest(), locationCallback, Looper.getMainLooper())
        } else {
            csvLocationClient?.requestLocationUpdates(locationCallback)
        }

    running = true
    }

    /**
     * Built fresh on each start from the current interval fields, with high-accuracy priority.
     */
    private fun createLocationRequest(): LocationRequest {
        val request: LocationRequest = LocationRequest.create()
        request
            .setInterval(LOCATION_UPDATE_INTERVAL.toLong())
            .setFastestInterval(LOCATION_UPDATE_MAX_INTERVAL.toLong())
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        return request
    }

    /**
     * Outside mock mode, fused updates stop only once the set is empty, and running is set false
     * so the next startFetchingLocations requests updates again. In mock mode the sources and
     * running are left unchanged.
     */
    fun stopLocationUpdates(listener: ILocationUpdateListener) {
        CoroutineScope(Dispatchers.Default).launch {
            listenerSemaphore.acquire()
            try {
                if (registeredCallbacks.contains(listener)) {
                    if (DEBUGGING) {
                        MyLogger.instance.log(this, "➖ Removing registered callback: " + listener.javaClass)
                    }
                    registeredCallbacks.remove(listener)
                }
            } catch (e: Exception) {
                MyLogger.instance.log(this, e)
            }
            if (!mocking_location) {
                if (fusedLocationClient != null && registeredCallbacks.size == 0) {
                    fusedLocationClient?.removeLocationUpdates(locationCallback)
                } else {
                    csvLocationClient?.removeLocationUpdates(locationCallback)
                }
                running = false
            }
            listenerSemaphore.release()
        }
    }

    /**
     * Reads the set without taking the permit, so a just-requested add or remove may not be
     * visible yet.
     */
    fun containsListener(listener: ILocationUpdateListener): Boolean {
        return registeredCallbacks.contains(listener)
    }
}
