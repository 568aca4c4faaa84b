// Stand-in for com.mapbox.mapboxsdk.style.layers.Layer (MapLibre org.maplibre.gl:android-sdk 10): a style layer that keeps the properties set on it.
package com.mapbox.mapboxsdk.style.layers;

import java.util.HashMap;
import java.util.Map;

public abstract class Layer {
    private final Map<String, Object> properties = new HashMap<>();

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) properties.put(value.name, value.value);
    }
}
