// Stand-in for com.mapbox.mapboxsdk.location.engine.LocationEngineResult (MapLibre org.maplibre.gl:android-sdk 10): a location handed out by a location engine.
package com.mapbox.mapboxsdk.location.engine;

import android.location.Location;

public final class LocationEngineResult {
    private final Location location;

    private LocationEngineResult(Location location) {
        this.location = location;
    }

    public static LocationEngineResult create(Location location) {
        return new LocationEngineResult(location);
    }

    public Location getLastLocation() {
        return location;
    }
}
