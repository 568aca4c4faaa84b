/*
 * Adapts LocationPredictionService to the map's LocationEngine interface so the location component
 * receives predicted positions. The constructor creates the service with this object as its
 * listener and turns prediction on. Callback-based requests start service updates and add the
 * callback to a shared list; the service then reports through userLocationUpdated and onError,
 * which fan out to every registered callback on the main thread. PendingIntent-based requests are
 * instead passed to the service as a Play services LocationRequest.
 */
package utils.MapLibre;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mapbox.mapboxsdk.location.engine.LocationEngine;
import com.mapbox.mapboxsdk.location.engine.LocationEngineCallback;
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest;
import com.mapbox.mapboxsdk.location.engine.LocationEngineResult;

import java.util.ArrayList;

import services.follow_route.predication.LocationPredictionService;
import services.system.Method;
import services.system.location.LocationService;

public class PredictiveLocationEngine extends ContextWrapper implements LocationEngine, LocationService.ILocationServiceListener {

    private LocationPredictionService locationService;

    /**
     * Callbacks registered through requestLocationUpdates; because this is an ArrayList, a
     * callback added twice is notified twice.
     */
    private ArrayList<LocationEngineCallback<LocationEngineResult>> locationEngineResultLocationEngineCallback = new ArrayList<>();

    public PredictiveLocationEngine(@NonNull Context base) {
        super(base);
        this.locationService = new LocationPredictionService(base, this);
        this.locationService.setPredicting(true);
    }

    @Override
    public void getLastLocation(@NonNull LocationEngineCallback<LocationEngineResult> callback) throws SecurityException {
        try {
            // The service's last location is wrapped in a result; exceptions thrown while asking
            // are reported through onFailure instead of propagating.
            this.locationService.getLastLocation(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    callback.onSuccess(LocationEngineResult.create(location));
                }
            });
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public void requestLocationUpdates(@NonNull LocationEngineRequest request, @NonNull LocationEngineCallback<LocationEngineResult> callback, @Nullable Looper looper) throws SecurityException {
        // Service updates start before the callback is stored; updates then arrive through
        // userLocationUpdated.
        this.locationService.startLocationUpdates();
        locationEngineResultLocationEngineCallback.add(callback);
    }

    @Override
    public void requestLocationUpdates(@NonNull LocationEngineRequest request, @NonNull PendingIntent pendingIntent) throws SecurityException {
        this.locationService.startLocationUpdates();

        // Priority and interval are copied, and the max wait time becomes the max update delay.
        LocationRequest locationRequest =  new  LocationRequest.Builder(request.getPriority(), request.getInterval()).setMaxUpdateDelayMillis(request.getMaxWaitTime()).build();

        this.locationService.requestLocationUpdates(locationRequest, pendingIntent);
    }

    @Override
    public void removeLocationUpdates(@NonNull LocationEngineCallback<LocationEngineResult> callback) {
        // Stops service updates even when other callbacks are still registered, then unregisters
        // only this callback.
        this.locationService.stopLocationUpdates();
        locationEngineResultLocationEngineCallback.remove(callback);
    }

    @Override
    public void removeLocationUpdates(@NonNull PendingIntent pendingIntent) {
        // Stops both the callback-style updates and the PendingIntent registration.
        this.locationService.stopLocationUpdates();
        this.locationService.stopRequestLocationUpdated(pendingIntent);
    }

    // Location service delegate
    @Override
    public void geoFenceEntered(String fenceId) {

    }

    @Override
    public void geoFenceExited(String fenceId) {

    }

    /**
     * Each service update is forwarded to all registered callbacks as a success.
     */
    @Override
    public void userLocationUpdated(Location location, Method method) {
        notifyCallbacks(location, null);
    }

    /**
     * Permission requests from the service are not forwarded; the engine takes no action.
     */
    @Override
    public void missingPermissions(OnSuccessListener<Boolean> permissionRequest) {

    }

    @Override
    public void failedRegisteringBroadcastReceiver() {

    }

    /**
     * Service errors reach every registered callback as failures.
     */
    @Override
    public void onError(Exception e) {
        if (this.locationEngineResultLocationEngineCallback == null) {
            return;
        }
        notifyCallbacks(null, e);
    }

    /**
     * Posting to the main looper delivers results on the main thread, whatever thread the service
     * reports on. A non-null location gives onSuccess and a non-null exception gives onFailure;
     * the two are checked independently.
     */
    private void notifyCallbacks(Location location, Exception e) {
        if (this.locationEngineResultLocationEngineCallback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (LocationEngineCallback<LocationEngineResult> callback: this.locationEngineResultLocationEngineCallback) {
                if (location != null) {
                    callback.onSuccess(LocationEngineResult.create(location));
                }
                if (e != null) {
                    callback.onFailure(e);
                }
            }
        });

    }



}
