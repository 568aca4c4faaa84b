/*
 * Turns fused location updates and geofence events into callbacks on an ILocationServiceListener.
 * Each location fix is handed to a single worker thread. There it is either snapped to the active
 * route, when FollowRouteService has one, or given a bearing computed from the previous fix. It is
 * then passed to the listener and to GeofenceService and stored as lastLocation. Geofences are
 * registered with Play services, or handed only to GeofenceService when AppConfig enables manual
 * triggering. Enter and exit broadcasts come through a receiver that addGeoFences registers.
 * startLocationUpdates and getLastLocation need location permissions, and destroy undoes the
 * updates, the worker thread and the receiver.
 */
package services.system;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import config.AppConfig;

import exeptions.FailedAddingGeofenceException;

import helpers.GeofenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import services.follow_route.FollowRouteService;
import services.follow_route.models.SnapToRouteResult;
import services.follow_route.snapping.SnapToRouteLocationService;

import utils.BearingUtil;
import utils.MyLogger;

public class LocationService extends ContextWrapper {

    /**
     * Passed to LocationRequest.setInterval, in milliseconds: the rate at which fixes are
     * requested.
     */
    public int LOCATION_UPDATE_INTERVAL = 2500;
    /**
     * Passed as the fastest interval, so fixes may arrive every 1.5 s even though 2.5 s is
     * requested.
     */
    public int LOCATION_UPDATE_MAX_INTERVAL = 1500;
    /**
     * hasPermissions requires every entry, so a grant of coarse location without fine location
     * still counts as missing.
     */
    public List<String> requiredPermissions = Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    /**
     * userLocationUpdated is called on the location worker thread; the geofence and error
     * callbacks come from receiver and task callbacks instead.
     */
    public interface ILocationServiceListener {
        void onError(Exception x);
        void missingPermissions();
        void userLocationUpdated(Location location);
        void geoFenceEntered(String requestId);
        void geoFenceExited(String requestId);
    }

    public ILocationServiceListener listener;
    private GeofencingClient geofencingClient;
    private FusedLocationProviderClient fusedLocationClient;
    public GeofenceHelper geofenceHelper;
    public GeofenceService geofenceService;
    public SnapToRouteLocationService snapToRouteLocationService;
    /**
     * Volatile because it is written on the worker thread and read through getLastLocation from
     * other threads.
     */
    public volatile Location lastLocation;
    /**
     * A single thread keeps fixes in arrival order, so each bearing is computed against the fix
     * processed just before it.
     */
    private final ExecutorService locationExecutor = Executors.newSingleThreadExecutor();
    public BearingUtil bearingUtil;

    public LocationService(Context base, ILocationServiceListener iLocationServiceListener) {
        super(base);

        listener = iLocationServiceListener;
        // If creating the fused client throws, the error is only logged and fusedLocationClient
        // stays null.
        try {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(base);
        }
        catch (Exception e){
            MyLogger.instance.log(this,e);
        }
        geofencingClient = LocationServices.getGeofencingClient(base);
        geofenceHelper = new GeofenceHelper(base);
        geofenceService = new GeofenceService();
        snapToRouteLocationService = new SnapToRouteLocationService();
        bearingUtil = BearingUtil.getInstance();
    }

    /**
     * Updates are stopped before the executor shuts down, because execute on a shut-down executor
     * throws RejectedExecutionException. The receiver is only registered by addGeoFences, so
     * unregistering throws IllegalArgumentException when no fences were added; that exception is
     * caught here.
     */
    public void destroy() {
        MyLogger.instance.log(this, "LocationService onDestroy");
        stopLocationUpdates();
        locationExecutor.shutdown();
        try {
            unregisterReceiver(geofenceBroadcastReceiver);
        }
        catch (IllegalArgumentException iae){
            iae.printStackTrace();
        }
    }

    /**
     * Requests high-accuracy fixes at the two intervals above.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(LOCATION_UPDATE_INTERVAL).setFastestInterval(LOCATION_UPDATE_MAX_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        return locationRequest;
    }

    public Location getLastLocation(){
        return lastLocation;
    }

    LocationCallback locationCallback = new LocationCallback() {
        public void onLocationResult(LocationResult locationResult) {

            // The callback arrives on the main looper, so snapping and bearing work is moved to a
            // single worker thread that handles updates in order. As a result,
            // listener.userLocationUpdated is called from that worker thread, not the UI thread.
            locationExecutor.execute(new Runnable() {
                public void run() {
                if (locationResult == null) {
                    return;
                }

                // This local shadows the field; the field is only assigned at the end of
                // locationWasUpdated.
                Location lastLocation = locationResult.getLastLocation();
                locationWasUpdated(lastLocation);
                }
            });
        }
    };

    /**
     * A snapped location keeps whatever bearing the snapping service gave it; an unsnapped one
     * gets the bearing from the previous stored fix. lastLocation is assigned only after the
     * listener and GeofenceService have run, so during userLocationUpdated getLastLocation still
     * returns the previous fix.
     */
    public void locationWasUpdated(Location location) {

        boolean snapped = false;
        if(FollowRouteService.getInstance() != null && FollowRouteService.getInstance().getActiveRoute() != null){
            SnapToRouteResult snpRslt = snapToRouteLocationService.snapLocationToRoute(location);
            snapped = snpRslt.snapped;
            location = snpRslt.getLocation();
        }

        if(!snapped){
            // The first fix has no predecessor and gets no computed bearing. A null location skips
            // this step but is still passed on below.
            if(lastLocation != null && location != null){
                Location lastLoc = lastLocation;
                double brng = bearingUtil.getBearingBetween(lastLoc, location);
                location.setBearing((float)brng);
            }
        }

        if(listener != null){
            listener.userLocationUpdated(location);
        }
        geofenceService.updateUserLocation(location);
        lastLocation = location;
        return;
    }


    /**
     * Checks every permission without stopping early and returns false if any one is not granted.
     */
    public boolean hasPermissions(){
        boolean allowed = true;
        for(String permision : requiredPermissions){
            int res = checkSelfPermission(permision);
            if(res != PackageManager.PERMISSION_GRANTED){
                allowed = false;
            }
        }
        return allowed;
    }

   /**
    * Asynchronous overload: if permissions are missing, the listener is told and successListener
    * is never called. Failures are only logged. The fused API can deliver a null Location when no
    * recent fix is cached.
    */
   public void getLastLocation(OnSuccessListener<Location> successListener) {

       // Runtime permissions exist only from API 23; on older versions they are granted at
       // install.
       if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
           if (!hasPermissions()) {
               MyLogger.instance.log(this,"Missing permissions for locaition services" );
               if (listener!=null) {
                   listener.missingPermissions();
               }
               return;
           }
       }

       fusedLocationClient.getLastLocation().addOnSuccessListener(successListener).addOnFailureListener(new OnFailureListener() {
           @Override
           public void onFailure(Exception e) {
               MyLogger.instance.log(this, e);

           }
       });
    }

    /**
     * Without permissions this returns without requesting updates, after notifying the listener.
     * Fixes are delivered to locationCallback on the main looper.
     */
    public void startLocationUpdates() {

        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
            if (!hasPermissions()) {
                MyLogger.instance.log(this,"Missing permissions for locaition services" );
                if (listener!=null) {
                    listener.missingPermissions();
                }
                return;
            }
        }

        fusedLocationClient.requestLocationUpdates(createLocationRequest(), locationCallback, Looper.getMainLooper());
    }

    /**
     * Stops the fixes requested in startLocationUpdates, because the same callback instance is
     * passed.
     */
    public void stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * A null or empty list returns before the receiver is registered.
     */
    public void addGeoFences(List<Geofence> geofences) {
        if (geofences == null || geofences.size() == 0) {
            return;
        }

        // The receiver only gets broadcasts that carry this action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOCATIONSERVICE.BROADCAST.GEOFENCE");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app; below API 33
        // ContextCompat guards the receiver with the app's own signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(geofenceBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            ContextCompat.registerReceiver(this, geofenceBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // With manual triggering, the fences go only to GeofenceService and nothing is registered
        // with Play services.
        if(AppConfig.ENABLE_MANUAL_GEOFENCE_TRIGGERING){
            geofenceService.addActiveFences(geofences);
        }
        else {
            // Play services delivers transitions through the helper's PendingIntent.
            GeofencingRequest gfr = geofenceHelper.createGeofenceRequest(geofences);
            geofencingClient.addGeofences(gfr, geofenceHelper.getGeofencePendingIntent())
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // geofences added
                            new Thread(() -> {
                            MyLogger.instance.log(this,"Added geofence(s)");
                            for (Geofence gf : geofences) {
                                MyLogger.instance.log(this,"Added fence: " + gf);
                            }
                            if(AppConfig.ENABLE_MANUAL_GEOFENCE_TRIGGERING){
                                geofenceService.addActiveFences(geofences);
                            }
                            }).start();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // failed adding geofences
                            MyLogger.instance.log(this, geofenceHelper.getErrorString(e));
                            MyLogger.instance.log(this,"failed adding geofence(s)");
                            // Only these two error strings reach the listener, wrapped in
                            // FailedAddingGeofenceException with the cause attached; any other
                            // failure is only logged.
                            if(listener != null && (geofenceHelper.getErrorString(e).equals("GEOFENCE_NOT_AVAILABLE") || geofenceHelper.getErrorString(e).equals("GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION"))){
                                FailedAddingGeofenceException addGEofenceError = new FailedAddingGeofenceException(geofenceHelper.getErrorString(e));
                                addGEofenceError.SetOriginalException(e);
                                listener.onError(addGEofenceError);
                            }

                            // check play services are up to date
                            checkPlayServices();

                            if(AppConfig.ENABLE_MANUAL_GEOFENCE_TRIGGERING){
                                geofenceService.addActiveFences(geofences);
                            }
                        }
                    });
        }
    }

    /**
     * Returns true when Play services is available. Otherwise it returns false, first showing the
     * library's error dialog if the user can resolve the error. The base context is cast to
     * Activity for that dialog, and 9000 is passed as the dialog's request code.
     */
    private boolean checkPlayServices() {
        final int PLAY_SERVICES_ERROR = 9000;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog((Activity)getBaseContext(), resultCode, PLAY_SERVICES_ERROR).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Delegates to GeofenceHelper, with longitude before latitude.
     */
    public Geofence createGeoFence(String requestId, double longitude, double latitude) {
        Geofence geofence = geofenceHelper.createGeoFence(requestId, longitude, latitude);
        return geofence;
    }

    /**
     * The local list in GeofenceService is changed only after Play services confirms the removal.
     * The first active fence whose request id matches is the one removed.
     */
    public void removeGeoFence(final String geofenceid) {

        geofencingClient.removeGeofences(Collections.singletonList(geofenceid)).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                //remove geofence
                Geofence removedGeofence = null;
                for(Geofence geofence: geofenceService.getActiveGeoFences()){
                    if(geofence.getRequestId().equals(geofenceid)){
                        removedGeofence = geofence;
                        break;
                    }
                }
                geofenceService.removeActiveFence(removedGeofence);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                MyLogger.instance.log(this, e);
                MyLogger.instance.log(this,"Failed to remove Geofence with ID: " + geofenceid);
            }
        });
    }

    /**
     * Removes every fence registered through the helper's PendingIntent; GeofenceService's active
     * list is left unchanged.
     */
    public void removeAllGeofences() {
        PendingIntent geofencePendingIntent = geofenceHelper.getGeofencePendingIntent();
        geofencingClient.removeGeofences(geofencePendingIntent).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                MyLogger.instance.log(this,"Removed all geofences");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                MyLogger.instance.log(this, e);
                MyLogger.instance.log(this,"Failed to remove Geofences");
            }
        });
    }

    /**
     * Example: with active fences A, B and C and id B, both lists get A and C. The local list is
     * updated at once, without waiting for Play services, and the client is called only when
     * something remains to remove.
     */
    public void removeAllGeofencesBut(String geofenceId) {

        ArrayList<String> geofenceIdForRemoval = new ArrayList<String>();
        List<Geofence> geofencesForRemoval = new ArrayList<Geofence>();
        for(Geofence geofence: geofenceService.getActiveGeoFences()){
            if(!geofence.getRequestId().equals(geofenceId)){
                geofenceIdForRemoval.add(geofence.getRequestId());
                geofencesForRemoval.add(geofence);
            }
        }
        geofenceService.removeActiveFences(geofencesForRemoval);
        if(geofenceIdForRemoval.size() > 0 ){
            geofencingClient.removeGeofences(geofenceIdForRemoval);
        }
    }

    /**
     * Any event type other than ENTERED_GEOFENCE, including a missing extra, is handled as an
     * exit.
     */
    private BroadcastReceiver geofenceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyLogger.instance.log(this,"Geofence Broadcast receiver");
            String eventType = intent.getStringExtra("geofence_event_type");
            String regionId = intent.getStringExtra("geofence_region_id");
            if("ENTERED_GEOFENCE".equals(eventType)){
                handleGeoFenceEntered(regionId);
            }
            else{
                handleGeoFenceExited(regionId);
            }
        }
    };

    /**
     * GeofenceService is updated before the listener is told, so the listener sees the new
     * geofence state.
     */
    private void handleGeoFenceEntered(String geofenceId) {
        geofenceService.enteredGeofence(geofenceId);
        MyLogger.instance.log(this,"Entered geofence: " + geofenceId);
        if(listener != null) {
            listener.geoFenceEntered(geofenceId);
        }
    }
    private void handleGeoFenceExited(String geofenceId) {
        geofenceService.exitedGeoFence(geofenceId);
        MyLogger.instance.log(this,"Exited geofence: " + geofenceId);
        if(listener != null) {
            listener.geoFenceExited(geofenceId);
        }
    }
}
