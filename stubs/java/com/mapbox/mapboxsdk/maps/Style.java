// Stand-in for com.mapbox.mapboxsdk.maps.Style (MapLibre org.maplibre.gl:android-sdk 10): keeps the images added to a map style by name.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class Style {
    private final Map<String, Bitmap> images = new HashMap<>();

    Style() {
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }
}
