// Stand-in for com.mapbox.mapboxsdk.plugins.annotation.Line (MapLibre org.maplibre.gl:android-plugin-annotation-v9 2): a line on the map with its points and paint.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Line {
    private final long id;
    private final List<LatLng> latLngs;
    private final String lineColor;
    private final Float lineWidth;

    /**
     * The options' join and opacity are dropped here, while the library's line keeps them.
     */
    Line(long id, LineOptions options) {
        this.id = id;
        this.latLngs = options.latLngs == null ? new ArrayList<>() : new ArrayList<>(options.latLngs);
        this.lineColor = options.lineColor;
        this.lineWidth = options.lineWidth;
    }

    public long getId() {
        return id;
    }

    public List<LatLng> getLatLngs() {
        return new ArrayList<>(latLngs);
    }

    public String getLineColor() {
        return lineColor;
    }

    public Float getLineWidth() {
        return lineWidth;
    }
}
