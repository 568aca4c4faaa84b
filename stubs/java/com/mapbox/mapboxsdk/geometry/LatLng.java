// Stand-in for com.mapbox.mapboxsdk.geometry.LatLng (MapLibre org.maplibre.gl:android-sdk 10): a point.
package com.mapbox.mapboxsdk.geometry;

public class LatLng {
    private final double latitude;
    private final double longitude;

    /**
     * Unlike the library's LatLng, this stub has no equals or hashCode, so points compare by
     * identity.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "LatLng [latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
