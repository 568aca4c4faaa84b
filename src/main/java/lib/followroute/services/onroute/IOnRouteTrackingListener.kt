/*
 * Callback for objects told when the user's on-route state changes.
 */
package lib.followroute.services.onroute

interface IOnRouteTrackingListener {
    fun onRouteStateChanged(state: OnRouteState)
}
