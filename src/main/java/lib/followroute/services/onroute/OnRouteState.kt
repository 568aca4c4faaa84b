/*
 * States the on-route check can report; UNKOWN means no verdict.
 */
package lib.followroute.services.onroute

enum class OnRouteState {
    ON_ROUTE,
    OFF_ROUTE,
    UNKOWN
}
