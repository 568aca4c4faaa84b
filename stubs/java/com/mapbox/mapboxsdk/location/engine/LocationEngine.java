// Stand-in for com.mapbox.mapboxsdk.location.engine.LocationEngine (MapLibre org.maplibre.gl:android-sdk 10): a source of locations for the location component.
package com.mapbox.mapboxsdk.location.engine;

import android.app.PendingIntent;
import android.os.Looper;

public interface LocationEngine {
    void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) throws SecurityException;

    void requestLocationUpdates(LocationEngineRequest request, LocationEngineCallback<LocationEngineResult> callback, Looper looper) throws SecurityException;

    void requestLocationUpdates(LocationEngineRequest request, PendingIntent pendingIntent) throws SecurityException;

    void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback);

    void removeLocationUpdates(PendingIntent pendingIntent);
}
