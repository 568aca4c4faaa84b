// Stand-in for com.mapbox.mapboxsdk.plugins.annotation.LineManager (MapLibre org.maplibre.gl:android-plugin-annotation-v9 2): keeps the lines it creates until they are deleted.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class LineManager {
    private static final AtomicLong nextLayer = new AtomicLong();

    private final String layerId = "mapbox-android-line-layer-" + nextLayer.incrementAndGet();
    private final Map<Long, Line> lines = new LinkedHashMap<>();
    private long nextId;

    /**
     * Arguments are ignored and nothing is drawn, unlike the library, which adds a line source and
     * layer to the style.
     */
    public LineManager(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    public LineManager(MapView mapView, MapboxMap mapboxMap, Style style, String belowLayerId, String aboveLayerId) {
    }

    public String getLayerId() {
        return layerId;
    }

    public Line create(LineOptions options) {
        synchronized (lines) {
            Line line = new Line(nextId++, options);
            lines.put(line.getId(), line);
            return line;
        }
    }

    /**
     * A null line is ignored.
     */
    public void delete(Line line) {
        if (line == null) return;
        synchronized (lines) {
            lines.remove(line.getId());
        }
    }

    /**
     * Read-back for tests: the lines on the map now, oldest first.
     */
    public List<Line> getLines() {
        synchronized (lines) {
            return new ArrayList<>(lines.values());
        }
    }
}
