/*
 * Draws and tracks route lines on a Google map: a main route line over a wider casing line, a
 * completed-part line, and dotted extra lines kept by caller-chosen id. Each drawing method builds
 * PolylineOptions on the calling thread, then adds the lines on the main thread through a Handler
 * or a Main-dispatcher coroutine. Earlier lines are held in fields, so each redraw removes the
 * previous one first. onDestroy removes every tracked line and then shuts down the marker factory.
 */
package lib.maps

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import factories.PolylineFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import models.Junction
import models.route.Route
import nl.daldalin.app.R
import utils.MyLogger

class MapDrawingHelper(var context: Context, var mapView: MapView, var map: GoogleMap) {
    /**
     * Built in init from the same context and map; setRoute and onDestroy hand work on to it.
     */
    @JvmField var markerFactory: MapViewMarkerFactory;
    //Route polyline
    private var routePolyLine: Polyline? = null;
    /**
     * Drawn from the same points as routePolyLine but 8px wider, so 4px of casing colour shows on
     * each side of the 20px route line.
     */
    private var routeCasingPolyLine: Polyline? = null;

    // Route completed polyline
    private var routeCompletedPolyLine: Polyline? = null;

    // Additional lines
    private var additionalLines = HashMap<String, Polyline>();

    init {
        markerFactory = MapViewMarkerFactory(context, map);
    }

    /**
     * Each point is converted with toMaps() before the main-thread block runs, so that block only
     * adds lines to the map and styles them.
     */
    fun drawRoutePolyline(locations: ArrayList<LatLng>, premium: Boolean) {
        var polylineOptions = PolylineOptions().clickable(false);

        for (l in locations) {
            polylineOptions.add(l.toMaps());
        }

        // Both old lines are removed before the new pair is added, so there is only ever one route
        // and one casing line.
        Handler(Looper.getMainLooper()).post {
            if (routePolyLine != null) {
                routePolyLine!!.remove();
            }
            if (routeCasingPolyLine != null) {
                routeCasingPolyLine!!.remove();
            }

            // Always show the shadow
            routeCasingPolyLine = map.addPolyline(polylineOptions);
            routePolyLine = map.addPolyline(polylineOptions);

            routePolyLine?.color = ContextCompat.getColor(context, R.color.polylineColor)
            routePolyLine?.jointType = JointType.ROUND
            routePolyLine?.width = 20f

            routeCasingPolyLine?.color = ContextCompat.getColor(context, R.color.lineCasingColor)
            routeCasingPolyLine?.jointType = JointType.ROUND
            routeCasingPolyLine?.width = 28f
        }
    }

    fun drawPathPolyline(locations: ArrayList<LatLng>, id: String, color: Int) {
        // The old line is removed right away, but the new one is added later on the main thread.
        removeLineWithId(id);

        var polylineOptions = PolylineOptions().clickable(false);
        for (l in locations) {
            polylineOptions.add(l.toMaps());
        }

        Handler(Looper.getMainLooper()).post {
            var ourLine = map.addPolyline(polylineOptions);
            ourLine.color = color;
            ourLine.pattern = listOf(Dot(), Gap(20f));
            ourLine.jointType = JointType.ROUND

            ourLine.width = 20f;
            // put returns any line already stored under this id, for example from an earlier
            // queued post, and that line is removed from the map.
            additionalLines.put(id, ourLine)?.remove();
        }
    }

    /**
     * Remove all lines that are not in the list of ids.
     */
    fun removeLinesNotIn(ids: ArrayList<String>) {
        // The ids are copied into a list first, because removing entries while iterating the live
        // key set would fail.
        val toRemove = additionalLines.keys.filter { !ids.contains(it) }

        for (id in toRemove) {
            val line = additionalLines[id]
            if (line != null) {
                line.remove()
                additionalLines.remove(id)
            }
        }
    }

    fun removeLineWithId(id: String) {
        if (additionalLines.contains(id)) {
            val line = additionalLines[id]
            line!!.remove()
            additionalLines.remove(id)
        }
    }

    fun clearFinishedRoutePolyline() {
        CoroutineScope(Dispatchers.Main).launch {
            routeCompletedPolyLine?.remove();
        }
    }

    /**
     * Only the main route line is removed; the casing line stays on the map.
     */
    fun clearPolyline() {
        routePolyLine?.remove();
    }

    fun drawReachedRoutePolyline(
        route: Route, reachedJunctions: List<Junction>,
        reverse: Boolean, premium: Boolean
    ) {
        // Without routeLegs nothing is drawn, and the previous completed line is kept.
        if (route.routeLegs == null) return;

        // Plot the route as GMaps polyline
        CoroutineScope(Dispatchers.Main).launch {

            // The old completed line is cleared before generating, so if the factory returns null
            // the map shows no completed part.
            if (routeCompletedPolyLine != null) {
                routeCompletedPolyLine!!.remove();
                routeCompletedPolyLine = null;
            }

            val polylineOptions =
                PolylineFactory.generatePolylineFrom(route, reachedJunctions, reverse)
                    ?: return@launch;

            if (map != null) {
                routeCompletedPolyLine = map.addPolyline(polylineOptions);
            }
            if (routeCompletedPolyLine == null) return@launch;
            routeCompletedPolyLine!!.color = ContextCompat.getColor(context, R.color.colorPoiHeader)
            routeCompletedPolyLine!!.jointType = JointType.ROUND
            routeCompletedPolyLine!!.width = 20f
            // A zIndex of 1.5 draws this line above lines that keep the default zIndex of 0.
            routeCompletedPolyLine!!.zIndex = 1.5f;
        }
    }

    fun setRoute(route: Route) {
        markerFactory.route = route;
    }

    fun onDestroy() {
        MyLogger.instance.log(this, "Clearing MapDrawingHelper");
        routePolyLine?.remove();
        routePolyLine = null;

        routeCasingPolyLine?.remove();
        routeCasingPolyLine = null;

        routeCompletedPolyLine?.remove();
        routeCompletedPolyLine = null;

        // Clear additional lines
        for (line in additionalLines.entries) {
            line.value.remove();
        }
        additionalLines.clear();

        markerFactory.onDestroy();
    }
}
