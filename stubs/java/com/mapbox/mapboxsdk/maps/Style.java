// Stand-in for com.mapbox.mapboxsdk.maps.Style (MapLibre org.maplibre.gl:android-sdk 10): a loaded map style that keeps the images added to it by name; it has no layers.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.Layer;

import java.util.HashMap;
import java.util.Map;

public class Style {
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    private final String json;
    private final Map<String, Bitmap> images = new HashMap<>();

    Style(String json) {
        this.json = json;
    }

    public void addImage(String name, Bitmap image) {
        synchronized (images) {
            images.put(name, image);
        }
    }

    /**
     * Always null: the stand-in style holds no layers.
     */
    public Layer getLayer(String layerId) {
        return null;
    }

    public static class Builder {
        private String json;

        public Builder() {
        }

        public Builder fromJson(String styleJson) {
            this.json = styleJson;
            return this;
        }

        Style build() {
            return new Style(json);
        }
    }
}
