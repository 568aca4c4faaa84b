// Stand-in for com.mapbox.mapboxsdk.style.layers.PropertyValue (MapLibre org.maplibre.gl:android-sdk 10): a named style property value.
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
