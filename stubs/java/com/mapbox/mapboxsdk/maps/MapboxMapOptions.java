// Stand-in for com.mapbox.mapboxsdk.maps.MapboxMapOptions (MapLibre org.maplibre.gl:android-sdk 10): options a MapView can be built with (none are read).
package com.mapbox.mapboxsdk.maps;

public class MapboxMapOptions {
    public MapboxMapOptions() {
    }
}
