/*
 * Lists the two options a follow-route start can be set to.
 */
package lib.followroute.enums

enum class FollowRouteStartOptions {
    JUNCTION,
    BIKEHUB
}
