// Stand-in for com.mapbox.mapboxsdk.plugins.annotation.LineOptions (MapLibre org.maplibre.gl:android-plugin-annotation-v9 2): what a line is created with.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class LineOptions {
    List<LatLng> latLngs;
    String lineColor;
    String lineJoin;
    Float lineWidth;
    Float lineOpacity;

    public LineOptions() {
    }

    public LineOptions withLatLngs(List<LatLng> latLngs) {
        this.latLngs = latLngs;
        return this;
    }

    public LineOptions withLineColor(String lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public LineOptions withLineJoin(String lineJoin) {
        this.lineJoin = lineJoin;
        return this;
    }

    public LineOptions withLineWidth(Float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public LineOptions withLineOpacity(Float lineOpacity) {
        this.lineOpacity = lineOpacity;
        return this;
    }
}
