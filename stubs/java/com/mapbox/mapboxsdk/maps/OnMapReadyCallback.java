// Stand-in for com.mapbox.mapboxsdk.maps.OnMapReadyCallback (MapLibre org.maplibre.gl:android-sdk 10): told when a map can be used.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
