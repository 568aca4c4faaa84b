// Stand-in for com.google.android.gms.maps.model.CameraPosition (play-services-maps): target, zoom, tilt and bearing of the map camera.
package com.google.android.gms.maps.model;

/**
 * Compared by identity here, unlike the real class.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        if (target == null) throw new NullPointerException("camera target must not be null.");
        this.target = target;
        this.zoom = zoom;
        // Tilt is not checked here; the real class throws for tilt outside 0 to 90.
        this.tilt = tilt;
        // The bearing is kept in [0, 360), as the real class does.
        float normalized = bearing % 360f;
        this.bearing = normalized < 0f ? normalized + 360f : normalized;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder() {
        }

        public Builder target(LatLng location) {
            this.target = location;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
