// Stand-in for com.mapbox.mapboxsdk.location.engine.LocationEngineCallback (MapLibre org.maplibre.gl:android-sdk 10): receives locations or a failure from a location engine.
package com.mapbox.mapboxsdk.location.engine;

public interface LocationEngineCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception exception);
}
