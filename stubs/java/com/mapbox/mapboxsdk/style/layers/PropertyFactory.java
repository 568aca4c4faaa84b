// Stand-in for com.mapbox.mapboxsdk.style.layers.PropertyFactory (MapLibre org.maplibre.gl:android-sdk 10): builds style property values.
package com.mapbox.mapboxsdk.style.layers;

public final class PropertyFactory {
    private PropertyFactory() {
    }

    public static PropertyValue<String> visibility(String value) {
        return new PropertyValue<>("visibility", value);
    }
}
