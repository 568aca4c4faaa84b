/*
 * Keeps routes in a companion-object set shared by every instance, so any container finds a stored
 * route by its id or uuid.
 */
package lib.routes

import models.route.Route
import services.api.routes.RouteService

class RouteContainer {
    private val routeService = RouteService()
    companion object {
        private val routes = HashSet<Route>()
    }

    fun storeRoute(route: Route) {
        routes.add(route)
    }

    fun getRoute(routeId: String): Route? {
        // The literal id "NULL" returns null without searching.
        if(routeId == "NULL"){
            return null
        }

        return routes.firstOrNull { it.id == routeId || it.uuid == routeId }
    }
}
