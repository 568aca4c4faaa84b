/*
 * Activates a map's location component with a PredictiveLocationEngine as its location source and
 * custom puck drawables. The map style must already be loaded; otherwise activation is skipped and
 * a log line is written. An optional layer id places the puck layer above that layer.
 */
package utils.MapLibre;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import nl.daldalin.app.R;

import utils.MyLogger;

public class LocationComponentHelper extends ContextWrapper {

    public LocationComponentHelper(Context base) {
        super(base);
    }

    public void initLocationComponent(@NonNull MapboxMap mapboxMap, @Nullable String symboloverlayId) {
        // A missing style is logged and activation is skipped.
        if (mapboxMap.getStyle() == null) {
            MyLogger.instance.log(this,"\uD83D\uDE21 Failed initializing location component, map style not set or loaded yet‼️‼️");
            return;
        }
        // The engine and the options are built from the base context, so each call creates a new
        // PredictiveLocationEngine.
        LocationComponent locationComponent = mapboxMap.getLocationComponent();
        LocationComponentActivationOptions locationComponentActivationOptions =
                LocationComponentActivationOptions.builder(getBaseContext(), mapboxMap.getStyle())
                        .locationEngine(new PredictiveLocationEngine(getBaseContext()))
                        .locationComponentOptions(getOptions(symboloverlayId))
                        .build();
        locationComponent.activateLocationComponent(locationComponentActivationOptions);

        // Reads the options back from the map to log what was actually applied.
        MyLogger.instance.log(this,"\uD83C\uDF0E Setup with LocationComponent options: " +  mapboxMap.getLocationComponent().getLocationComponentOptions().toString());
    }

    /**
     * Both tracking thresholds are Float.MAX_VALUE, a distance that finger movement effectively
     * never reaches, so moving a finger does not dismiss camera tracking. Stale state is off, so
     * the puck keeps its normal look when updates pause.
     */
    private LocationComponentOptions getOptions(@Nullable String symboloverlayId) {
        // Location puck properties modified
        LocationComponentOptions.Builder stylingOptionsBuilder = LocationComponentOptions.builder(getBaseContext())
                .trackingGesturesManagement(true)
                .trackingMultiFingerMoveThreshold(Float.MAX_VALUE)
                .trackingInitialMoveThreshold(Float.MAX_VALUE)
                .elevation(2)
                .enableStaleState(false)
                .bearingDrawable(R.drawable.location_heading)
                .foregroundDrawable(R.drawable.location_base_icon);
        if (symboloverlayId != null) {
            stylingOptionsBuilder.layerAbove(symboloverlayId);
        }
        return stylingOptionsBuilder.build();
    }


}
