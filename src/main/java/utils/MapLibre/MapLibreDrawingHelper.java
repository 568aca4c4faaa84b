/*
 * Draws route lines and hosts markers on one map style. Three line managers hold the casing lines,
 * the route and path lines, and the completed part of the route; a symbol manager holds the
 * markers used by the marker factory. Drawing methods post their work to the main looper, while
 * removal methods run on the calling thread. The main route lines and the completed line are kept
 * in fields, and path lines are kept by key in a map, so the clear and remove methods can delete
 * them later.
 */
package utils.MapLibre;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.Line;
import com.mapbox.mapboxsdk.plugins.annotation.LineManager;
import com.mapbox.mapboxsdk.plugins.annotation.LineOptions;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.utils.ColorUtils;

import factories.LibrePolylineFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.maps.LatLng;

import models.Junction;
import models.route.Route;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.mapview.MapViewMarkerFactory;

import utils.ArrayUtil;

public class MapLibreDrawingHelper extends ContextWrapper {
    public MapView mapView;
    public MapboxMap map;
    public Style style;
    public MapViewMarkerFactory markerFactory;

    private final LineManager polylineManager;
    private final LineManager casingPolylineManager;
    private final LineManager finishedPolylineManager;
    private final SymbolManager symbolManager;
    private final LocationComponentHelper locationComponentHelper;

    /**
     * Path lines keyed by a caller-chosen id, each paired with its casing line.
     */
    private HashMap<String, RoutePolyLine> polylines = new HashMap<>();

    /**
     * Handles of the main route lines; null when none is drawn or after clearing.
     */
    private Line casingPolyline;
    private Line routePolyLine;
    private Line routeCompletedPolyLine;

    public MapLibreDrawingHelper(Context base, MapboxMap map, MapView mapView, Style style, IOnMarkerClickHandler onMarkerClickHandler) {
        super(base);
        this.map = map;
        this.mapView = mapView;
        this.style = style;

        // Construction order matters: each manager is created with the layer id of the one built
        // before it, which fixes the relative layer order of casing, route, finished route and
        // symbols.
        casingPolylineManager = new LineManager(mapView, map, style);
        String belowCasingPolyline = casingPolylineManager.getLayerId();
        polylineManager = new LineManager(mapView, map, style,null, belowCasingPolyline);
        String belowFinishedPolyline = polylineManager.getLayerId();
        finishedPolylineManager = new LineManager(mapView, map,style,null, belowFinishedPolyline);
        // The symbol manager needs the finished line layer id, the marker factory needs the symbol
        // manager, and the location component needs the symbol layer id, so these calls cannot be
        // reordered.
        symbolManager = createSymbolManager();
        markerFactory = createMarketFactory(onMarkerClickHandler, symbolManager);
        locationComponentHelper = new LocationComponentHelper(base);
        createLocationComponent();
    }


    private SymbolManager createSymbolManager() {
        SymbolManager _symbolManager =  new SymbolManager(mapView, map, style, null, finishedPolylineManager.getLayerId());
        // Icons stay visible even when they collide with other symbols.
        _symbolManager.setIconAllowOverlap(true);
        return _symbolManager;
    }

    private void createLocationComponent() {
        locationComponentHelper.initLocationComponent(this.map,this.symbolManager.getLayerId());
    }

    private MapViewMarkerFactory createMarketFactory(IOnMarkerClickHandler onMarkerClickHandler, SymbolManager symbolManager2) {
        MapViewMarkerFactory mapViewMarkerFactory = new MapViewMarkerFactory(this.getBaseContext(), mapView, map, symbolManager2);
        mapViewMarkerFactory.onMarkerClickHandler = onMarkerClickHandler;
        return mapViewMarkerFactory;
    }

    public void drawRoutePolyline(ArrayList<LatLng> coordinates, boolean animated) {
        // Posted to the main looper; the created lines are kept in routePolyLine and
        // casingPolyline so clearPolyline can delete them.
        new Handler(Looper.getMainLooper()).post(() -> {
            LineOptions polylineOptions = LibrePolylineFactory.generatePolylineFor(getBaseContext(), coordinates);
            this.routePolyLine = this.polylineManager.create(polylineOptions);
            LineOptions casingOptions = LibrePolylineFactory.generateCasingPolylineFor(getBaseContext(), coordinates);
            this.casingPolyline = this.casingPolylineManager.create(casingOptions);
        });
    }

    public void drawPathPolyline(ArrayList<LatLng> coordinates, String key, int pathDrawColor) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Redrawing a key deletes its old pair before the new pair replaces the map entry.
            boolean requiresReplacing = polylines.containsKey(key);
            if (requiresReplacing) {
                removeLineWithId(key);
            }
            // The main line takes the caller's color, while the casing uses the factory's
            // context-based style.
            LineOptions polylineOptions = LibrePolylineFactory.generatePolylineFor(coordinates, pathDrawColor);
            Line polyline = this.polylineManager.create(polylineOptions);
            LineOptions casingOptions = LibrePolylineFactory.generateCasingPolylineFor(getBaseContext(), coordinates);
            Line casingPolyline = this.casingPolylineManager.create(casingOptions);
            polylines.put(key, new RoutePolyLine(polyline, casingPolyline));
        });
    }

    public void removeLinesNotIn(ArrayList<String> keys) {
        // Works on a copy of the key set, so removing entries inside the loop does not disturb
        // iteration; for example, with a, b and c held and [b] passed, the lines for a and c are
        // deleted and their entries removed.
        for (String key: ArrayUtil.filter(new ArrayList<String>(polylines.keySet()), s -> !keys.contains(s))) {
            RoutePolyLine routePolyLine = polylines.remove(key);
            if (routePolyLine != null) {
                casingPolylineManager.delete(routePolyLine.getCasingPolyline());
                polylineManager.delete(routePolyLine.getPolyline());
            }
        }
    }

    /**
     * Deletes both lines of the pair from their managers when the key is known; unknown keys are
     * ignored.
     */
    public void removeLineWithId(String key) {
        if (this.polylines.containsKey(key)) {
            RoutePolyLine polyline = this.polylines.get(key);
            if (polyline != null) {
                this.casingPolylineManager.delete(polyline.getCasingPolyline());
                this.polylineManager.delete(polyline.getPolyline());
            }
        }
    }

    /**
     * Resetting the field makes a second call do nothing.
     */
    public void clearFinishedRoutePolyline() {
        if (this.routeCompletedPolyLine != null && this.finishedPolylineManager != null) {
            this.finishedPolylineManager.delete(this.routeCompletedPolyLine);
        }
        this.routeCompletedPolyLine = null;
    }

    /**
     * Deletes the main route line and its casing separately; each field is nulled so later calls
     * skip the deletion.
     */
    public void clearPolyline() {
        if (this.routePolyLine != null && this.polylineManager != null) {
            this.polylineManager.delete(this.routePolyLine);
        }
        if (this.casingPolyline != null && this.casingPolylineManager != null) {
            this.casingPolylineManager.delete(this.casingPolyline);
        }
        this.routePolyLine = null;
        this.casingPolyline = null;
    }

    public void drawReachedRoutePolyline(Route r, List<Junction> sortedJunctions, Boolean reversed, boolean animated) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Skips drawing when the map or its style is gone, or when the factory yields no
            // options for the route, junctions and direction.
            if (this.map == null || this.map.getStyle() == null) {
                return;
            }
            LineOptions polylineOptions = LibrePolylineFactory.generatePolylineFrom(r, sortedJunctions, reversed);
            if (polylineOptions == null) {
                return;
            }
            // Overrides the factory's styling with the POI header color, round joins and a width
            // of 10.
            polylineOptions
                    .withLineColor(ColorUtils.colorToRgbaString(getBaseContext().getResources().getColor(R.color.colorPoiHeader)))
                    .withLineJoin("round")
                    .withLineWidth(10.0f);

            this.routeCompletedPolyLine = this.finishedPolylineManager.create(polylineOptions);
        });
    }

    /**
     * Only hands the route to the marker factory; nothing is drawn here.
     */
    public void setRoute(Route r) {
        this.markerFactory.route = r;
    }

}
