/*
 * Checks at a fixed interval whether the user is following the active route of FollowRouteService,
 * and tells registered listeners when that changes. isUserOnRoute classifies each point of the
 * shared LocationHistory against the route. startTracking runs that check on a TimedRunner.
 * lastSeenState remembers the last announced state so only changes are pushed. One shared instance
 * is created on first access to instance.
 */
package lib.followroute.services.onroute

import kotlin.jvm.JvmStatic
import models.route.Route
import services.follow_route.FollowRouteService
import services.follow_route.models.LocationHistory
import services.follow_route.snapping.LocationOnRouteService
import utils.MyLogger
import utils.TimedRunner

class OnRouteTrackingService {
    companion object {
        private var _instance: OnRouteTrackingService? = null;
        private val interval = 5000;
        /**
         * History points at most this far from the route count as on route.
         */
        val ON_ROUTE_DISTANCE_IN_M = 25;

        @JvmStatic
        val instance: OnRouteTrackingService
            get() {
                // Created lazily on first access; later calls return the same object.
                if (_instance == null) {
                    _instance = OnRouteTrackingService()
                }
                return _instance!!;
            }
    }

    private var runner: TimedRunner? = null;
    var listeners: HashSet<IOnRouteTrackingListener> = HashSet();
    private var lastSeenState: OnRouteState = OnRouteState.UNKOWN

    private fun getRoute(): Route? {
        return FollowRouteService.getInstance()?.activeRoute
    }

    fun addListener(listener: IOnRouteTrackingListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: IOnRouteTrackingListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Every listener is told first, then the state is recorded, so a listener reading
     * lastRouteState during the call still sees the previous state.
     */
    fun notifyOnRouteChaged(state: OnRouteState) {
        listeners.forEach {
            it.onRouteStateChanged(state);
        }

        lastSeenState = state;
    }

    fun startTracking() {
        // An earlier runner is stopped before a new one replaces it.
        if (runner != null) {
            runner!!.stop();
        }

        // The same interval is passed for both timing arguments.
        runner = TimedRunner(interval, interval, object : TimedRunner.TimedRunnerHandlers {
            override fun run(): TimedRunner.Result {

                val currentState = isUserOnRoute();
                // ON_ROUTE is announced whenever the last state was not ON_ROUTE, but OFF_ROUTE
                // only after ON_ROUTE; UNKOWN is never announced. Example: last UNKOWN, current
                // OFF_ROUTE gives no call; last ON_ROUTE, current UNKOWN leaves ON_ROUTE recorded.
                if (currentState == OnRouteState.ON_ROUTE && lastRouteState() != OnRouteState.ON_ROUTE) {
                    notifyOnRouteChaged(OnRouteState.ON_ROUTE)
                } else if (currentState == OnRouteState.OFF_ROUTE && lastRouteState() == OnRouteState.ON_ROUTE) {
                    notifyOnRouteChaged(OnRouteState.OFF_ROUTE)
                }

                // Logs the state after any update from this tick.
                MyLogger.instance
                    .log(this@OnRouteTrackingService, "👩‍✈️ User on route state: ${lastSeenState}")
                return TimedRunner.Result.Success;
            }

            override fun started() {}

            override fun stopped() {}
        }, 1)

        runner!!.start()
    }

    /**
     * Stopping clears the runner but keeps lastSeenState and the listeners, so a later start
     * compares against the old state.
     */
    fun stopTracking() {
        if (runner != null) {
            runner!!.stop();
        }

        runner = null
    }

    fun lastRouteState(): OnRouteState {
        return lastSeenState;
    }

    fun isUserOnRoute(): OnRouteState {
        val route = getRoute()
            ?: return OnRouteState.UNKOWN; // no route no state, just unkown

        val locationHistory = LocationHistory.getInstance().getHistory();
        // Fewer than 6 recorded points gives no verdict.
        if (locationHistory.count() < 6) {
            return OnRouteState.UNKOWN;
        }

        var onRoute: Int = 0;
        var offRoute: Int = 0;
        locationHistory.forEach {
            val info = LocationOnRouteService.closetPointInRoute(it, route)
            // A point with no closest-point result is counted in neither total.
            if (info != null) {
                val minDinstance = info.minDinstance
                MyLogger.instance.log(this@OnRouteTrackingService, "distance: ${minDinstance}")
                if (minDinstance <= ON_ROUTE_DISTANCE_IN_M) {
                    onRoute += 1;
                } else {
                    offRoute += 1
                }
            }
        }

        MyLogger.instance
            .log(this, "👩‍✈️ User on route on: ${onRoute} / off ${offRoute}")
        // Any uncounted point makes the totals fall short, so the check returns UNKOWN. Example: 6
        // points with one unmatched sum to 5, not 6.
        if (locationHistory.count() != onRoute + offRoute) {
            return OnRouteState.UNKOWN;
        }
        // Ties count as on route: 3 on and 3 off gives ON_ROUTE.
        return if (onRoute >= offRoute) OnRouteState.ON_ROUTE else OnRouteState.OFF_ROUTE;

    }
}
