/*
 * Describes where a location meets a route: the matched line point, its distance, and optional leg
 * and index data. Which fields are set depends on which of the four constructors is used; fields a
 * constructor leaves out keep -1 or null.
 */
package services.follow_route.models

import lib.maps.LatLng

import utils.classes.ExpandedRouteLeg

class LocationOnRouteInfo {
    @JvmField
    var linePoint: LatLng
    /**
     * LocationState uses a point found further along the route only when this value is below 4.0.
     */
    @JvmField
    var minDinstance: Double
    @JvmField
    var index: Int = -1;
    var pointIndex: Int = -1
    @JvmField
    var expandedRouteLeg: ExpandedRouteLeg? = null

    constructor(linePoint: LatLng, minDinstance: Double) {
        this.linePoint = linePoint
        this.minDinstance = minDinstance
    }

    constructor(linePoint: LatLng, minDinstance: Double, routeLeg: ExpandedRouteLeg?) {
        this.linePoint = linePoint
        this.minDinstance = minDinstance
        expandedRouteLeg = routeLeg
    }

    constructor(linePoint: LatLng, minDinstance: Double, routeLeg: ExpandedRouteLeg?, index: Int) {
        this.linePoint = linePoint
        this.minDinstance = minDinstance
        expandedRouteLeg = routeLeg
        this.index = index
    }

    constructor(
        linePoint: LatLng,
        minDinstance: Double,
        index: Int,
        pointIndex: Int
    ) {
        this.linePoint = linePoint
        this.minDinstance = minDinstance
        this.index = index
        this.pointIndex = pointIndex
    }
}
