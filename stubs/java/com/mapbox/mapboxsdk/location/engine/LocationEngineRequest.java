// Stand-in for com.mapbox.mapboxsdk.location.engine.LocationEngineRequest (MapLibre org.maplibre.gl:android-sdk 10): how often and how precisely locations are wanted from an engine.
package com.mapbox.mapboxsdk.location.engine;

public class LocationEngineRequest {
    private final long interval;
    private final int priority;
    private final long maxWaitTime;

    LocationEngineRequest(long interval, int priority, long maxWaitTime) {
        this.interval = interval;
        this.priority = priority;
        this.maxWaitTime = maxWaitTime;
    }

    public long getInterval() {
        return interval;
    }

    public int getPriority() {
        return priority;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }
}
