// Stand-in for com.mapbox.mapboxsdk.maps.Projection (MapLibre org.maplibre.gl:android-sdk 10): works out the visible region from the camera and the view size (Web Mercator, 512 dp tiles).
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

public class Projection {
    private final CameraPosition camera;
    private final double widthDp;
    private final double heightDp;

    Projection(CameraPosition camera, double widthDp, double heightDp) {
        this.camera = camera;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * The upright box of the view around the camera target; tilt and bearing are not taken into
     * account.
     */
    public VisibleRegion getVisibleRegion() {
        double worldSize = 512.0 * Math.pow(2.0, camera.zoom);
        double centerX = (camera.target.getLongitude() + 180.0) / 360.0 * worldSize;
        double sinLat = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(camera.target.getLatitude()))));
        double centerY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;

        double north = latitudeAt(Math.max(0.0, centerY - heightDp / 2.0), worldSize);
        double south = latitudeAt(Math.min(worldSize, centerY + heightDp / 2.0), worldSize);
        double west = Math.max(-180.0, (centerX - widthDp / 2.0) / worldSize * 360.0 - 180.0);
        double east = Math.min(180.0, (centerX + widthDp / 2.0) / worldSize * 360.0 - 180.0);
        return new VisibleRegion(LatLngBounds.from(north, east, south, west));
    }

    private static double latitudeAt(double y, double worldSize) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / worldSize))));
    }
}
