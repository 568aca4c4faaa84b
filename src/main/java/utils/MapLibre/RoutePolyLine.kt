/*
 * Pairs a route line annotation with its casing line; either may be null.
 */
package utils.MapLibre

import com.mapbox.mapboxsdk.plugins.annotation.Line

data class RoutePolyLine(
    var polyline: Line? = null,
    var casingPolyline: Line? = null
)
