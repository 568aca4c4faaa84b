/*
 * Names the two ways a route can be shown: map or list.
 */
package lib.followroute.enums

enum class RouteDisplayMode {
    MAP,
    LIST
}
