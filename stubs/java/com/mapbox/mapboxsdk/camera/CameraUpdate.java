// Stand-in for com.mapbox.mapboxsdk.camera.CameraUpdate (MapLibre org.maplibre.gl:android-sdk 10): a change of the camera.
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdate {
    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    /**
     * The camera after this update; what the update leaves unset is kept from current.
     */
    public CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(
                position.target != null ? position.target : current.target,
                position.zoom >= 0 ? position.zoom : current.zoom,
                position.tilt >= 0 ? position.tilt : current.tilt,
                position.bearing >= 0 ? position.bearing : current.bearing);
    }
}
