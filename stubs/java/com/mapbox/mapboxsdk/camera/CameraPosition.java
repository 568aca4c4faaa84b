// Stand-in for com.mapbox.mapboxsdk.camera.CameraPosition (MapLibre org.maplibre.gl:android-sdk 10): the zoom of a map camera.
package com.mapbox.mapboxsdk.camera;

public final class CameraPosition {
    public final double zoom;

    public CameraPosition(double zoom) {
        this.zoom = zoom;
    }
}
