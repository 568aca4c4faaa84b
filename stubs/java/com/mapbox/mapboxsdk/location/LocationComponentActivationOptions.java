// Stand-in for com.mapbox.mapboxsdk.location.LocationComponentActivationOptions (MapLibre org.maplibre.gl:android-sdk 10): what a location component is activated with.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.location.engine.LocationEngine;
import com.mapbox.mapboxsdk.maps.Style;

public class LocationComponentActivationOptions {
    final LocationEngine locationEngine;
    final LocationComponentOptions locationComponentOptions;

    private LocationComponentActivationOptions(LocationEngine locationEngine, LocationComponentOptions locationComponentOptions) {
        this.locationEngine = locationEngine;
        this.locationComponentOptions = locationComponentOptions;
    }

    /**
     * The context and style are ignored here, while the library's builder keeps them and its build
     * rejects a style that is not fully loaded.
     */
    public static Builder builder(Context context, Style fullyLoadedMapStyle) {
        return new Builder();
    }

    public static class Builder {
        private LocationEngine locationEngine;
        private LocationComponentOptions locationComponentOptions;

        Builder() {
        }

        public Builder locationEngine(LocationEngine locationEngine) {
            this.locationEngine = locationEngine;
            return this;
        }

        public Builder locationComponentOptions(LocationComponentOptions locationComponentOptions) {
            this.locationComponentOptions = locationComponentOptions;
            return this;
        }

        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(locationEngine, locationComponentOptions);
        }
    }
}
