// Stand-in for com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions (MapLibre org.maplibre.gl:android-plugin-annotation-v9 2): what a symbol is created with.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonElement;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class SymbolOptions {
    LatLng latLng;
    String iconImage;
    Float[] iconOffset;
    Float iconSize;
    JsonElement data;

    public SymbolOptions() {
    }

    public SymbolOptions withLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public SymbolOptions withIconImage(String iconImage) {
        this.iconImage = iconImage;
        return this;
    }

    public SymbolOptions withIconOffset(Float[] iconOffset) {
        this.iconOffset = iconOffset;
        return this;
    }

    public SymbolOptions withIconSize(Float iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    public SymbolOptions withData(JsonElement data) {
        this.data = data;
        return this;
    }

    public String getIconImage() {
        return iconImage;
    }
}
