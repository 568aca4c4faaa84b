// Stand-in for com.mapbox.mapboxsdk.maps.MapView (MapLibre org.maplibre.gl:android-sdk 10): a plain FrameLayout that owns one MapboxMap stand-in and hands it out through getMapAsync.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Nothing is drawn. The lifecycle calls are accepted and do nothing.
 */
public class MapView extends FrameLayout {
    private final MapboxMap map = new MapboxMap(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapView(Context context, MapboxMapOptions options) {
        super(context);
    }

    /**
     * The callback gets this view's map, posted to the main looper.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        mainHandler.post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }
}
