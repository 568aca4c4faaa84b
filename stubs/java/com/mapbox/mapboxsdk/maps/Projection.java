// Stand-in for com.mapbox.mapboxsdk.maps.Projection (MapLibre org.maplibre.gl:android-sdk 10): gives the region a map shows.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.geometry.VisibleRegion;

public class Projection {
    private final VisibleRegion visibleRegion;

    Projection(VisibleRegion visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
