// Stand-in for com.google.android.gms.location.Geofence (play-services-location): a circular region with an id, built by Geofence.Builder.
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    double getLatitude();

    double getLongitude();

    float getRadius();

    int getTransitionTypes();

    final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private boolean regionSet;
        /**
         * build() therefore accepts a builder whose expiration was never set and gives a fence
         * that never expires. The real builder throws "Expiration not set." in that case.
         */
        private long expirationDuration = NEVER_EXPIRE;
        private int transitionTypes;
        private int loiteringDelay = -1;

        public Builder() {
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            if (latitude < -90.0 || latitude > 90.0) throw new IllegalArgumentException("invalid latitude: " + latitude);
            if (longitude < -180.0 || longitude > 180.0) throw new IllegalArgumentException("invalid longitude: " + longitude);
            if (radius <= 0f) throw new IllegalArgumentException("invalid radius: " + radius);
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.regionSet = true;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            this.loiteringDelay = loiteringDelayMs;
            return this;
        }

        public Geofence build() {
            if (requestId == null) throw new IllegalArgumentException("Request ID not set.");
            if (!regionSet) throw new IllegalArgumentException("Geofence region not set.");
            if (transitionTypes == 0) throw new IllegalArgumentException("Transitions types not set.");
            if ((transitionTypes & GEOFENCE_TRANSITION_DWELL) != 0 && loiteringDelay < 0) {
                throw new IllegalArgumentException("Non-negative loitering delay needs to be set when transition types include GEOFENCE_TRANSITION_DWELL.");
            }
            return new CircularGeofence(requestId, latitude, longitude, radius, transitionTypes, expirationDuration, loiteringDelay);
        }
    }

    /**
     * What Builder.build() returns.
     */
    final class CircularGeofence implements Geofence {
        private final String requestId;
        private final double latitude;
        private final double longitude;
        private final float radius;
        private final int transitionTypes;
        private final long expirationDuration;
        private final int loiteringDelay;

        CircularGeofence(String requestId, double latitude, double longitude, float radius, int transitionTypes, long expirationDuration, int loiteringDelay) {
            this.requestId = requestId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.transitionTypes = transitionTypes;
            this.expirationDuration = expirationDuration;
            this.loiteringDelay = loiteringDelay;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public float getRadius() {
            return radius;
        }

        @Override
        public int getTransitionTypes() {
            return transitionTypes;
        }

        @Override
        public String toString() {
            return "Geofence[CIRCLE id:" + requestId + " transitions:" + transitionTypes + " " + latitude + ", " + longitude
                    + " " + radius + "m, expiration:" + expirationDuration + " loiteringDelay:" + loiteringDelay + "]";
        }
    }
}
