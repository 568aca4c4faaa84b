// Stand-in for com.mapbox.mapboxsdk.plugins.annotation.SymbolManager (MapLibre org.maplibre.gl:android-plugin-annotation-v9 2): keeps the symbols it creates until they are deleted, and passes taps to its click listeners.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class SymbolManager {
    private static final AtomicLong nextLayer = new AtomicLong();

    private final String layerId = "mapbox-android-symbol-layer-" + nextLayer.incrementAndGet();
    private final Map<Long, Symbol> symbols = new LinkedHashMap<>();
    private final List<OnSymbolClickListener> clickListeners = new ArrayList<>();
    private long nextId;
    private Boolean iconAllowOverlap;

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style, String belowLayerId, String aboveLayerId) {
    }

    public String getLayerId() {
        return layerId;
    }

    public void setIconAllowOverlap(Boolean value) {
        this.iconAllowOverlap = value;
    }

    public Symbol create(SymbolOptions options) {
        synchronized (symbols) {
            Symbol symbol = new Symbol(nextId++, options);
            symbols.put(symbol.getId(), symbol);
            return symbol;
        }
    }

    public void update(Symbol symbol) {
    }

    public void delete(Symbol symbol) {
        synchronized (symbols) {
            symbols.remove(symbol.getId());
        }
    }

    public void addClickListener(OnSymbolClickListener listener) {
        clickListeners.add(listener);
    }

    /**
     * Test code only: a tap on one of this manager's symbols, passed to the click listeners until
     * one consumes it.
     */
    public boolean performSymbolClick(Symbol symbol) {
        for (OnSymbolClickListener listener : new ArrayList<>(clickListeners)) {
            if (listener.onAnnotationClick(symbol)) return true;
        }
        return false;
    }

    /**
     * Read-back for tests: the symbols on the map now, oldest first.
     */
    public List<Symbol> getSymbols() {
        synchronized (symbols) {
            return new ArrayList<>(symbols.values());
        }
    }
}
