/*
 * Turns routes into dense point lists for following along them. A route's legs are ordered by
 * cycling direction and each leg is converted to coordinates. Gaps of three metres or more are
 * filled with interpolated points, and each leg is wrapped with its centre. Results go into the
 * shared pointCache, keyed by route id plus direction, so getPointListForRoute checks the cache
 * before expanding and stores what it builds. junctionsToRouteLegs separately maps a sequence of
 * reached junctions back onto the route's legs.
 */
package utils

import com.google.common.collect.BiMap
import com.google.common.collect.HashBiMap
import com.google.maps.android.SphericalUtil
import helpers.followroute.FollowRouteUtils
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.Semaphore
import lib.maps.LatLng
import models.Junction
import models.route.Route
import models.route.plan.RouteLeg
import services.follow_route.FollowRouteService.CyclingDirection
import utils.classes.ExpandedRouteLeg
import utils.classes.RoutePointsResult

class RoutePointsUtil {

    companion object {
        private var _instance:RoutePointsUtil? = null
        /**
         * Keys built here are the route id, an underscore, then R for reverse or N for any other
         * direction, so one route has at most two keys of this form.
         */
        var pointCache:BiMap<String,RoutePointsResult> = HashBiMap.create();

        @JvmStatic
        fun getInstance(): RoutePointsUtil {
            if (_instance == null) {
                _instance = RoutePointsUtil();
            }
            return _instance!!;
        }


        /**
         * Returns the points in order with extra points inserted so that no two consecutive points
         * are three metres or more apart. The spacing is dist/(round(dist/3)+1), which is always
         * below three. An empty input gives an empty list, and the first point is kept as is.
         */
        fun fillOutPoints(points:List<LatLng>):List<LatLng>{
            var r = mutableListOf<LatLng>();
            var tp:LatLng? = null;

            for ( p in points){
                if (tp == null){
                    r.add(p);
                } else {
                    var dist = LocationUtil.from(p.latitude, p.longitude)
                            .distanceTo(LocationUtil.from(tp.latitude, tp!!.longitude));

                    var minDist:Double = 3.0;
                    // Gaps shorter than three metres need no filling, so p is added directly.
                    if (dist < minDist) {
                        if (dist < minDist) {
                            r.add(p);
                        }
                    } else {
                        // insert interpolated points roughly every minDist metres
                        var roundDist = Math.round(dist/minDist);
                        // For a 10 m gap, roundDist is 3 and ratio is 0.25, so points at fractions
                        // 0.25, 0.5 and 0.75 of the way from tp are added, then p.
                        val ratio:Double = 1.0/(roundDist + 1.0);
                        for (ii in 1..roundDist){
                            var lld:com.google.android.gms.maps.model.LatLng = SphericalUtil.interpolate(com.google.android.gms.maps.model.LatLng(tp.latitude, tp!!.longitude), com.google.android.gms.maps.model.LatLng(p.latitude, p.longitude), ratio*ii);
                            r.add(LatLng(lld.latitude, lld.longitude));
                        }
                        r.add(p);
                    }
                }

                tp = p;
            }

            return r;
        }
    }
    private val semaphore: Semaphore = SemaphoreRunner.getInstance().getForKey("expand_list");

    /**
     * For each consecutive pair of junctions, finds the first leg leaving the first junction and
     * the first leg reaching the second, with from and to swapped when reverse is set. It then
     * adds the inclusive run of legs between them, reversed in reverse mode. With legs A→B, B→C,
     * C→D and junctions A, C going forward, i1 is 0 and i2 is 1, so A→B and B→C are added. A pair
     * with an unmatched junction adds nothing, and fewer than two junctions give an empty list.
     */
    public fun junctionsToRouteLegs( route:Route, reachedJunctions:List<Junction>?, reverse:Boolean):List<RouteLeg>{
        var ret = mutableListOf<RouteLeg>();

        // remove duplicates
        val reachedJunctions2 = FollowRouteUtils().removeDuplicates(reachedJunctions);

        for (i in 0 until reachedJunctions2.size - 1) {
            val j1 = reachedJunctions2[i];
            val j2 = reachedJunctions2[i + 1];

            var i1 = 0;
            for (leg in route.routeLegs!!) {
                if (reverse) {
                    if (leg.to!!.node_id == j1.node_id) {
                        break;
                    }
                } else {
                    if (leg.from!!.node_id == j1.node_id) {
                        break;
                    }
                }
                i1++;
            }
            // An unmatched junction leaves the index at the list size, which becomes -1 so the
            // pair is skipped below.
            if (i1 == route.routeLegs!!.size) {
                i1 = -1;
            }

            var i2 = 0;
            for (leg in route.routeLegs!!) {
                if (reverse) {
                    if (leg.from!!.node_id == j2.node_id) {
                        break;
                    }
                } else {
                    if (leg.to!!.node_id == j2.node_id) {
                        break;
                    }
                }
                i2++;
            }
            if (i2 == route.routeLegs!!.size) {
                i2 = -1;
            }

            if (i1 != -1 && i2 != -1) {
                // Taking the min and max keeps the slice valid even when the second junction's leg
                // comes before the first's in the stored order.
                var minI: Int = Math.min(i1, i2);
                var maxI: Int = Math.max(i1, i2);

                var sublist = ArrayList(route.routeLegs!!.subList(minI, maxI + 1));
                if (reverse) {
                    sublist.reverse();
                }
                ret.addAll(sublist);
            }
        }


        return ret;
    }

    /**
     * A null route gives null. Otherwise the cached result for this route and direction is
     * returned, or built and cached on a miss.
     */
    public fun getPointListForRoute(route:Route?, direction:CyclingDirection):RoutePointsResult?{
        if (route == null) return null;

        var result:RoutePointsResult? = checkCache(route, direction);
        if (result == null){
            var expanedLegs = expandRouteLegs(route.routeLegs, direction);
            result = RoutePointsResult(route.id, expanedLegs, direction);
            cacheResult(result!!);
        }

        return result;
    }

    fun expandRouteLegs(legs:List<RouteLeg>?, direction:CyclingDirection):List<ExpandedRouteLeg>{
        var ret = mutableListOf<ExpandedRouteLeg>();
        // Copying the legs keeps the reverse below from reordering the caller's list.
        var orderedLegs = ArrayList(legs);
        if (direction == CyclingDirection.reverse) {
            orderedLegs.reverse();
        }

        for (leg in orderedLegs) {
            var points = getPointList(mutableListOf(leg), direction);
            var center = GeoUtils.getCenterCoordinates(GeoUtils.routeLegsToLocations(Arrays.asList(leg)));
            ret.add(ExpandedRouteLeg(leg, points, center));
        }

        return ret;
    }

    private fun getPointList(routeLegs:List<RouteLeg>?, direction:CyclingDirection?):List<LatLng>{
        if (routeLegs != null && routeLegs.size != 0) {
            var points = GeoUtils.routeLegsToLatLng(routeLegs, direction == CyclingDirection.reverse);
            return fillOutPoints(points);
        }

        return ArrayList();
    }

    private fun checkCache(route:Route?, direction:CyclingDirection?):RoutePointsResult?{
        if (route == null) return null;
        var routeId = route.id;

        var key = routeId + "_" + if (direction == CyclingDirection.reverse) "R" else "N";
        if (pointCache.containsKey(key)){
            return pointCache.get(key);
        }

        return null;
    }
    private fun cacheResult(result:RoutePointsResult){
        var key:String = result.routeId + "_" + if (result.cyclingDirection == CyclingDirection.reverse) "R" else "N";
        pointCache.set(key, result);
    }
}
