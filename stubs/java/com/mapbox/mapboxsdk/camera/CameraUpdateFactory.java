// Stand-in for com.mapbox.mapboxsdk.camera.CameraUpdateFactory (MapLibre org.maplibre.gl:android-sdk 10): builds camera updates.
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
