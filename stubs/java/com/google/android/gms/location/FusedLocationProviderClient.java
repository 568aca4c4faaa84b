// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location): hands on to Android's LocationManager (GPS provider), so locations set through Robolectric's ShadowLocationManager reach the app.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Updates are asked from LocationManager.GPS_PROVIDER with no minimum time or distance, so every
 * location the provider reports is passed on, one per LocationResult. A missing location
 * permission fails the returned task with the SecurityException.
 */
public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest known location of the GPS provider, else of the network provider, else null.
     */
    public Task<Location> getLastLocation() {
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return Tasks.forResult(location);
        } catch (SecurityException | IllegalArgumentException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (looper == null) looper = Looper.myLooper();
        if (looper == null) throw new IllegalStateException("invalid null looper");
        synchronized (listeners) {
            LocationListener listener = listeners.get(callback);
            if (listener == null) {
                listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                listeners.put(callback, listener);
            }
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, looper);
            } catch (SecurityException | IllegalArgumentException e) {
                listeners.remove(callback);
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Locations are sent to the pending intent by LocationManager, in its extra
     * LocationManager.KEY_LOCATION_CHANGED.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, pendingIntent);
        } catch (SecurityException | IllegalArgumentException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent pendingIntent) {
        locationManager.removeUpdates(pendingIntent);
        return Tasks.forResult(null);
    }
}
