/*
 * Bundles mutable inputs: an optional next junction and route-stack location, the user's current
 * Location and a start option.
 */
package lib.followroute

import android.location.Location
import lib.followroute.enums.FollowRouteStartOptions
import models.Junction
import models.routestack.RoutestackLocation

data class FirstJunctionConfig(
    var nextJunction: Junction?,
    var location: RoutestackLocation?,
    var userLocation: Location,
    var choice: FollowRouteStartOptions,
)
