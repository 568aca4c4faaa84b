// Stand-in for com.mapbox.mapboxsdk.plugins.annotation.Symbol (MapLibre org.maplibre.gl:android-plugin-annotation-v9 2): an icon on the map with its position and data.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonElement;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Symbol {
    private final long id;
    private final LatLng latLng;
    private final String iconImage;
    private final JsonElement data;

    Symbol(long id, SymbolOptions options) {
        this.id = id;
        this.latLng = options.latLng;
        this.iconImage = options.iconImage;
        this.data = options.data;
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getIconImage() {
        return iconImage;
    }

    public JsonElement getData() {
        return data;
    }
}
