// Stand-in for com.mapbox.mapboxsdk.maps.MapboxMap (MapLibre org.maplibre.gl:android-sdk 10): only the members that the built classes (helpers.followroute.MapRegion, utils.BitmapUtil) name; nothing in the build creates one, since the MapLibre screens stay out.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.camera.CameraPosition;

public final class MapboxMap {
    private final CameraPosition cameraPosition;
    private final Projection projection;
    private final Style style;

    MapboxMap(CameraPosition cameraPosition, Projection projection, Style style) {
        this.cameraPosition = cameraPosition;
        this.projection = projection;
        this.style = style;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return projection;
    }

    /**
     * Null until a style is loaded.
     */
    public Style getStyle() {
        return style;
    }
}
