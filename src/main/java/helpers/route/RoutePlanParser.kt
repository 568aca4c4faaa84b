package helpers.route

import models.Junction
import models.route.Coordinates
import models.route.Route
import models.route.plan.Leg
import models.route.plan.LegStep
import models.route.plan.RouteLeg
import models.route.plan.RoutePlan
import models.routestack.waypoints.RoutestackWaypoints

/**
 * The init order matters. Parsing collects junctions as a side effect, cleanup then removes
 * duplicates, and IDs are assigned to the final leg list.
 */
class RoutePlanParser(plan: RoutePlan, private val route: Route?) {
    var routeLegs: ArrayList<RouteLeg> = arrayListOf()
        private set

    var junctions: ArrayList<Junction> = arrayListOf()
        private set

    init {
        parseRouteLegs(plan)
        cleanupJunctionNumbers()
        indexRouteLegs()
    }

    fun parseRouteLegs(plan: RoutePlan) {
        val routeLegs = arrayListOf<RouteLeg>()

        // we have nothing to do here if no legs exist
        if(plan.legs == null)
            return;

        // iterate over legs to read step data (i.e.: for each step data of one leg till the last step of the same leg)
        for (legs: Leg in plan.legs ?: listOf()) {
            val steps = legs.steps
            if (steps == null)
                continue;

            // Each pair of consecutive steps becomes one leg, so 4 steps give 3 legs. A leg with 0
            // or 1 steps gives none, and no leg spans two plan legs.
            for (index in 0 until steps.size - 1) {
                val step = steps[index]

                // An inner step is parsed as both "to" and the next "from", so its junction is
                // added twice. cleanupJunctionNumbers removes the copy.
                val route = RouteLeg(
                    distance = step.distance,
                    from = parseStepLocationData(step),
                    to = parseStepLocationData(steps[index + 1]),
                    instruction = step.instruction,
                    points = step.geometry
                )

                routeLegs.add(route)
            }
        }

        for (i in routeLegs.indices) {
            val leg: RouteLeg = routeLegs[i]

            // if the from and to have the same (or a missing) junction number, there is no point in sharing the data
            // with the frontend, so it is cleared.
            if((leg.from != null || leg.to != null) && (leg.from == null || leg.to == null || leg.from!!.junction_number == null || leg.from!!.junction_number == leg.to!!.junction_number)){
                if(routeLegs[i].from != null){
                    routeLegs[i].from?.junction_number = ""
                    routeLegs[i].from?.node_id = ""
                }

                if(routeLegs[i].to != null){
                    routeLegs[i].to?.junction_number = ""
                    routeLegs[i].to?.node_id = ""
                }
            }
        }

        // update our route legs
        this.routeLegs = routeLegs
    }


    // assign a coordinate for every step
    fun parseStepLocationData(step: LegStep): Coordinates {
        // define a empty routePoint
        var routePoint: RoutestackWaypoints? = null;

        // check if we have a waypoint index and it is greater than 0 (are 0 inclusive?)
        if(step.waypointIndex > 0 && this.route != null)
            routePoint = this.route?.waypoints?.get(step.waypointIndex)

        // @see: Junction class
        if(routePoint?.properties != null && routePoint.properties?.type != null) {
            // Coordinates are read as [longitude, latitude] and need at least two entries.
            if (routePoint.properties?.type == "node" && routePoint.geometry?.coordinates != null && routePoint.geometry?.coordinates!!.size > 1) {
                this.junctions.add(Junction(
                    name = "Knooppunt ${routePoint.properties?.rcn_ref}",
                    node_number = routePoint.properties?.rcn_ref!!,
                    node_id = routePoint.properties?.id!!, // id, not rcn_id
                    longitude = routePoint.geometry?.coordinates!![0],
                    latitude = routePoint.geometry?.coordinates!![1]
                ))
            }
        }

        return Coordinates(
            lon = step.location!!.longitude,
            lat = step.location!!.latitude,
            junction_number = if (step.waypointIndex > 0 && routePoint?.properties != null){ routePoint.properties!!.rcn_ref } else "",
            node_id = if (step.waypointIndex > 0 && routePoint?.properties != null){ routePoint.properties!!.id.toString() } else "",
        )
    }

    /**
     * Keeps the first junction for each (node_number, node_id) pair and preserves the route order.
     */
    fun cleanupJunctionNumbers() {
        val temp: ArrayList<Junction> = arrayListOf()
        l1@ for(junction: Junction in junctions) {
            for(j in temp) { // check if temp contains a junction
                if(j.node_number == junction.node_number && j.node_id == junction.node_id) { // if we found a match, continue to next junction
                    continue@l1;
                }
            }
            temp.add(junction)
        }

        junctions = temp
    }

    private fun indexRouteLegs() {
        for (i in routeLegs.indices) {
            // IDs run 0..n-1 in leg order.
            routeLegs[i].ID = i
        }
    }
}
