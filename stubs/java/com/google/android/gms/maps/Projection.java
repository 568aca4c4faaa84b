// Stand-in for com.google.android.gms.maps.Projection (play-services-maps): works out the visible region from the camera and the view size (Web Mercator, 256 dp tiles).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final float widthDp;
    private final float heightDp;

    Projection(CameraPosition camera, float widthDp, float heightDp) {
        this.camera = camera;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * The area the view shows around the camera target at the camera zoom. Tilt and bearing are
     * not taken into account: the region is the upright box of the view.
     */
    public VisibleRegion getVisibleRegion() {
        double worldSize = 256.0 * Math.pow(2.0, camera.zoom);
        double centerX = (camera.target.longitude + 180.0) / 360.0 * worldSize;
        double sinLat = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(camera.target.latitude))));
        double centerY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;

        double north = latitudeAt(Math.max(0.0, centerY - heightDp / 2.0), worldSize);
        double south = latitudeAt(Math.min(worldSize, centerY + heightDp / 2.0), worldSize);
        double west;
        double east;
        if (widthDp >= worldSize) {
            west = -180.0;
            east = 180.0;
        } else {
            west = new LatLng(0, (centerX - widthDp / 2.0) / worldSize * 360.0 - 180.0).longitude;
            east = new LatLng(0, (centerX + widthDp / 2.0) / worldSize * 360.0 - 180.0).longitude;
        }

        LatLng farLeft = new LatLng(north, west);
        LatLng farRight = new LatLng(north, east);
        LatLng nearLeft = new LatLng(south, west);
        LatLng nearRight = new LatLng(south, east);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    private static double latitudeAt(double y, double worldSize) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / worldSize))));
    }
}
