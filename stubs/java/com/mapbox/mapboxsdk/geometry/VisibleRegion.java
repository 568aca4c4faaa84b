// Stand-in for com.mapbox.mapboxsdk.geometry.VisibleRegion (MapLibre org.maplibre.gl:android-sdk 10): the box a map shows.
package com.mapbox.mapboxsdk.geometry;

public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
