// Stand-in for com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener (MapLibre org.maplibre.gl:android-plugin-annotation-v9 2): told when a symbol is tapped.
package com.mapbox.mapboxsdk.plugins.annotation;

public interface OnSymbolClickListener {
    boolean onAnnotationClick(Symbol symbol);
}
