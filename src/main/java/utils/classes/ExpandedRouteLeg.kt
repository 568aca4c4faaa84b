/*
 * Wraps a RouteLeg with a progress state, an optional point list and optional center info. Each
 * constructor sets the leg and then progressively more of the optional fields, and every one
 * leaves state at Unkown.
 */
package utils.classes

import lib.maps.LatLng
import models.route.plan.RouteLeg

class ExpandedRouteLeg {
    @JvmField
    var state: State = State.Unkown
    @JvmField
    var routeLeg: RouteLeg
    /**
     * Stays null when only the single-argument constructor is used, and RoutePointsResult.points
     * throws on a null value here.
     */
    @JvmField
    var points: List<LatLng>? = null
    var center: CenterCoordinateInfo? = null

    enum class State {
        Unkown,
        Current,
        Passed,
    }

    constructor(routeLeg: RouteLeg) {
        this.routeLeg = routeLeg
    }

    constructor(routeLeg: RouteLeg, points: List<LatLng>?) {
        this.routeLeg = routeLeg
        this.points = points
    }

    constructor(routeLeg: RouteLeg, points: List<LatLng>?, center: CenterCoordinateInfo?) {
        this.routeLeg = routeLeg
        this.points = points
        this.center = center
    }
}
