// Stand-in for com.mapbox.mapboxsdk.location.LocationComponentOptions (MapLibre org.maplibre.gl:android-sdk 10): how the user-location puck looks and behaves.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions {
    private final Builder values;

    private LocationComponentOptions(Builder values) {
        this.values = values;
    }

    /**
     * The context is ignored, and unset values keep Java defaults (0, false, null) except
     * enableStaleState; the library's builder starts from the default location component style
     * resource instead.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    @Override
    public String toString() {
        return "LocationComponentOptions{trackingGesturesManagement=" + values.trackingGesturesManagement
                + ", trackingMultiFingerMoveThreshold=" + values.trackingMultiFingerMoveThreshold
                + ", trackingInitialMoveThreshold=" + values.trackingInitialMoveThreshold
                + ", elevation=" + values.elevation
                + ", enableStaleState=" + values.enableStaleState
                + ", bearingDrawable=" + values.bearingDrawable
                + ", foregroundDrawable=" + values.foregroundDrawable
                + ", layerAbove=" + values.layerAbove + "}";
    }

    public static class Builder {
        private boolean trackingGesturesManagement;
        private float trackingMultiFingerMoveThreshold;
        private float trackingInitialMoveThreshold;
        private float elevation;
        private boolean enableStaleState = true;
        private int bearingDrawable;
        private int foregroundDrawable;
        private String layerAbove;

        Builder() {
        }

        public Builder trackingGesturesManagement(boolean trackingGesturesManagement) {
            this.trackingGesturesManagement = trackingGesturesManagement;
            return this;
        }

        public Builder trackingMultiFingerMoveThreshold(float threshold) {
            this.trackingMultiFingerMoveThreshold = threshold;
            return this;
        }

        public Builder trackingInitialMoveThreshold(float threshold) {
            this.trackingInitialMoveThreshold = threshold;
            return this;
        }

        public Builder elevation(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder enableStaleState(boolean enabled) {
            this.enableStaleState = enabled;
            return this;
        }

        public Builder bearingDrawable(int bearingDrawable) {
            this.bearingDrawable = bearingDrawable;
            return this;
        }

        public Builder foregroundDrawable(int foregroundDrawable) {
            this.foregroundDrawable = foregroundDrawable;
            return this;
        }

        public Builder layerAbove(String layerAbove) {
            this.layerAbove = layerAbove;
            return this;
        }

        public LocationComponentOptions build() {
            return new LocationComponentOptions(this);
        }
    }
}
