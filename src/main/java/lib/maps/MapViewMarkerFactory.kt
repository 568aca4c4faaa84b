/*
 * Builds Google Maps markers for route junctions, graph nodes, route-leg points, points of
 * interest, advertisers, routes and grouped extra locations, and removes them again. Each draw
 * method builds MarkerOptions on the calling thread and posts a task to the main looper that adds
 * the marker to `map`, tags it with the item's identifier and appends it to one of the tracking
 * lists. The remove methods walk those lists, call `remove()` on each marker and clear the list.
 * Because adds are posted, a marker reaches its list only when its task runs, so a removal that
 * runs before pending adds leaves those later markers on the map. `drawExtraFilterLocations` is
 * the only method that blocks: it waits for the old extras to be removed on the main thread before
 * drawing new ones.
 */
package lib.maps

import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.common.collect.Iterables
import factories.AnnotationBitmapFactory
import helpers.route.MapRouteItem
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import models.Junction
import models.JunctionNode
import models.interfaces.GeoFencable
import models.route.Route
import models.routestack.RoutestackLocation
import objects.NearbyLocationsSearchResults
import utils.BitmapUtil
import utils.MyLogger
import utils.SemaphoreRunner

/**
 * Wraps the given Context so `baseContext` can be passed to the bitmap helpers; `map` is a var,
 * and each posted task reads it when it runs, not when it is posted.
 */
class MapViewMarkerFactory(
    base: Context,
    var map: GoogleMap
) :
    ContextWrapper(base) {

    /**
     * Only read by drawNodeAnotations, which skips nodes already covered by one of this route's
     * junctions; while null, every node with a location is drawn.
     */
    var route: Route? = null

    /**
     * Public to Java callers; filled asynchronously by drawJunctionsAnotations and emptied only by
     * onDestroy.
     */
    @JvmField
    var junctionMarkers = ArrayList<Marker?>()
    /**
     * Shared by drawPoisAnotations, drawAdvertisersAnotations and drawLocationsAnnotations, so
     * removeLocationMarkers clears markers from all three at once.
     */
    @JvmField
    var locationMarkers = ArrayList<Marker?>()
    private val nodeMarkers = ArrayList<Marker?>()
    private val routeMarkers = ArrayList<Marker?>()
    private val routeLegMarkers = ArrayList<Marker?>()
    /**
     * Groups markers by the keys "parking", "extra_locations", "rental" and "repair"; lists are
     * created on first use by storeExtraMaker.
     */
    private val extraLocationMarkers: MutableMap<String, MutableList<Marker?>> = HashMap()

    /* Draw all the junctions from the route as map annotations */
    fun drawJunctionsAnotations(
        junctions: List<Junction>?,
        fencedItems: List<GeoFencable>?,
        reachedJunctions: List<Junction>?
    ) {
        // A null list draws nothing; an empty one posts no tasks.
        junctions?.let {
            for (junction in junctions) {
                val marker = MarkerOptions()
                marker.position(com.google.android.gms.maps.model.LatLng(junction.latitude, junction.longitude))
                // A junction counts as reached when any reached junction has the same node_id; a
                // null or empty list means none is reached.
                val reached = reachedJunctions != null && reachedJunctions.size > 0 && reachedJunctions.any { it.node_id == junction.node_id }
                // Only fenced items that are Junctions are compared, so other GeoFencable types
                // never mark a junction as fenced.
                val fenced = fencedItems != null && fencedItems.any { it is Junction && it.node_id == junction.node_id }
                // Setting a custom icon for the marker (images must be placed in the drawable folder)
                marker.icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapUtil.getInstance(baseContext).getJunctionBitmap(junction.node_number, fenced, reached)
                    )
                )
                marker.title("")
                // Centres the icon on the coordinate instead of pinning its bottom edge there.
                marker.anchor(0.5f, 0.5f)

                // Transferindo para UI Thread
                Handler(Looper.getMainLooper())
                    .post(Runnable {
                        val map = map ?: return@Runnable

                        val addedMarker: Marker? = if (this@MapViewMarkerFactory.map != null) map.addMarker(marker) else null
                        // The tag carries the junction identifier so a tapped marker can be
                        // matched back to its junction.
                        addedMarker!!.setTag(junction.identifier)
                        junctionMarkers.add(addedMarker)
                    })
            }
        }
    }

    fun drawNodeAnotations(nodes: List<JunctionNode>?) {
        nodes?.let {
            label@ for (node in nodes) {
                // never draw what can be done by map annotations
                route?.let {
                    // Compares the node's nid as a string with each junction's node_id and skips
                    // the node on a match. When a route is set, its junctions list must be
                    // non-null or `!!` throws.
                    for (j in it.junctions!!) {
                        if (j.node_id == node.nid.toString()) {
                            continue@label
                        }
                    }
                }
                // Nodes without a location are skipped silently.
                if (node.location != null) {
                    val marker = MarkerOptions()
                    marker.position(com.google.android.gms.maps.model.LatLng(node.location!!.latitude, node.location!!.longitude))
                    marker.icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapUtil.getInstance(baseContext).getNodeBitmap(node.num)
                        )
                    )
                    marker.title("")
                    marker.anchor(0.5f, 0.5f)

                    // Transferindo para UI Thread
                    Handler(Looper.getMainLooper())
                        .post {
                            val map = map ?: return@post

                            val addedMarker = map.addMarker(marker)
                            addedMarker!!.tag = node.identifier
                            nodeMarkers.add(addedMarker)
                        }
                }
            }
        }
    }

    /**
     * Replaces all leg markers. Unreached points get the `false` icon and reached points get the
     * `true` icon, each converted with toMaps() before use.
     */
    fun drawRouteLegPoints(points: List<LatLng>, reachedPoints: List<LatLng>) {
        Handler(Looper.getMainLooper())
            .post {
                // Posted before the adds, and the main looper runs posts in order, so the old leg
                // markers go before the new ones arrive; removing inline could instead race with
                // adds still queued from an earlier call.
                removeRouteLegAnnotations()
            }
        for (lng in points) {
            val marker = getMarkerForLatLng(lng.toMaps(), false)
            // Transferindo para UI Thread
            Handler(Looper.getMainLooper())
                .post {
                    val map = map ?: return@post

                    val addedMarker = map.addMarker(marker)
                    routeLegMarkers.add(addedMarker)
                }
        }
        // Reached points are added after the unreached ones, so where both lists share a
        // coordinate the reached icon is added last.
        for (lng in reachedPoints) {
            val marker = getMarkerForLatLng(lng.toMaps(), true)
            // Transferindo para UI Thread
            Handler(Looper.getMainLooper())
                .post {
                    val map = map ?: return@post

                    val addedMarker = map.addMarker(marker)
                    routeLegMarkers.add(addedMarker)
                }
        }
    }

    /**
     * Calls Marker.remove() directly, so it must run on the main thread like any other Maps call;
     * null entries are skipped here, unlike removeExtraAnnotations.
     */
    fun removeExtraFilterLocations() {
        for (key in extraLocationMarkers.keys) {
            extraLocationMarkers[key]?.filterNotNull()?.forEach { it.remove() }
        }
        extraLocationMarkers.clear()
    }

    /**
     * Builds a leg-point marker whose anchor is (0,0), so the icon's top-left corner sits on the
     * coordinate, unlike the centred markers elsewhere.
     */
    private fun getMarkerForLatLng(latLng: com.google.android.gms.maps.model.LatLng, reached: Boolean): MarkerOptions {
        val marker = MarkerOptions()
        marker.position(latLng)
        marker.icon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapUtil.getInstance(baseContext).getLatLongBitmap(reached)
            )
        )
        marker.title("")
        marker.anchor(0f, 0f)
        return marker
    }

    /**
     * Every entry is expected to be non-null, which holds because the add task dereferences the
     * marker before storing it.
     */
    fun removeNodeAnotations() {
        for (m in nodeMarkers) {
            m!!.remove()
        }
        nodeMarkers.clear()
    }

    fun removeRouteLegAnnotations() {
        for (m in routeLegMarkers) {
            m!!.remove()
        }
        routeLegMarkers.clear()
    }

    /**
     * Draws points of interest with an icon chosen by location type into locationMarkers.
     */
    fun drawPoisAnotations(pois: List<RoutestackLocation>?) {
        pois?.let {
            for (p in pois) {
                val marker = MarkerOptions()
                // Both coordinates must be non-null, or `!!` throws before anything is posted for
                // this or any later item.
                marker.position(com.google.android.gms.maps.model.LatLng(p.latitude!!, p.longitude!!))
                marker.icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapUtil.getInstance(baseContext).getBitmapForType(p.locationType)
                    )
                )
                marker.anchor(0.5f, 0.5f)
                marker.title("")
                // At z-index 1 these draw beneath advertisers and plain locations, which use 1.1.
                marker.zIndex(1f)

                // Transferindo para UI Thread
                Handler(Looper.getMainLooper())
                    .post {
                        val map = map ?: return@post

                        val addedMarker = map.addMarker(marker)
                        addedMarker!!.tag = p.identifier
                        locationMarkers.add(addedMarker)
                    }
            }
        }
    }

    /**
     * Draws advertiser locations with icons from AnnotationBitmapFactory, into the shared
     * locationMarkers list.
     */
    fun drawAdvertisersAnotations(advertisers: List<RoutestackLocation>?) {
        advertisers?.let {
            for (a in advertisers) {
                val marker = MarkerOptions()
                marker.position(com.google.android.gms.maps.model.LatLng(a.latitude!!, a.longitude!!))
                marker.icon(AnnotationBitmapFactory.GetIconForLocation(a, baseContext))
                marker.anchor(0.5f, 0.5f)
                marker.title("")
                // The higher z-index keeps these above markers drawn at 1 where they overlap.
                marker.zIndex(1.1f)

                // Transferindo para UI Thread
                Handler(Looper.getMainLooper())
                    .post {
                        val map = map ?: return@post

                        val addedMarker = map.addMarker(marker)
                        addedMarker!!.tag = a.identifier
                        locationMarkers.add(addedMarker)
                    }
            }
        }
    }

    /**
     * Identical to drawAdvertisersAnotations apart from the input list; both share icons, z-index
     * and target list.
     */
    fun drawLocationsAnnotations(locations: List<RoutestackLocation>?) {
        locations?.let {
            for (l in locations) {
                val marker = MarkerOptions()
                marker.position(com.google.android.gms.maps.model.LatLng(l.latitude!!, l.longitude!!))
                marker.icon(AnnotationBitmapFactory.GetIconForLocation(l, baseContext))
                marker.anchor(0.5f, 0.5f)
                marker.title("")
                marker.zIndex(1.1f)

                // Transferindo para UI Thread
                Handler(Looper.getMainLooper())
                    .post {
                        val map = map ?: return@post

                        val addedMarker = map.addMarker(marker)
                        addedMarker!!.tag = l.identifier
                        locationMarkers.add(addedMarker)
                    }
            }
        }
    }

    /**
     * Draws each location with the same fixed bitmap, stored under the "parking" key of
     * extraLocationMarkers.
     */
    private fun drawParkingAnnotations(locations: List<RoutestackLocation>?) {
        locations?.let {
            for (l in locations) {
                val marker = MarkerOptions()
                marker.position(com.google.android.gms.maps.model.LatLng(l.latitude!!, l.longitude!!))
                marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.getInstance(baseContext).bikehubBitmap))
                marker.anchor(0.5f, 0.5f)
                marker.title("")
                marker.zIndex(1f)

                // Transferindo para UI Thread

                Handler(Looper.getMainLooper())
                    .post {
                        val map = map ?: return@post

                        val addedMarker = map.addMarker(marker)
                        addedMarker!!.tag = l.identifier
                        storeExtraMaker("parking", addedMarker)
                    }
            }
        }
    }


    /**
     * Uses the small-scale icon for each location type and stores markers under "extra_locations";
     * this is the path drawExtraFilterLocations uses.
     */
    private fun drawExtraLocationsAnnotations(locations: List<RoutestackLocation>?) {
        locations?.let {
            for (l in locations) {
                val marker = MarkerOptions()
                marker.position(com.google.android.gms.maps.model.LatLng(l.latitude!!, l.longitude!!))
                marker.icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapUtil.getInstance(baseContext).getBitmapForType(l.locationType, BitmapUtil.Scale.Small)
                    )
                )
                marker.anchor(0.5f, 0.5f)
                marker.title("")
                marker.zIndex(1f)

                // Transferindo para UI Thread

                Handler(Looper.getMainLooper())
                    .post {
                        val map = map ?: return@post

                        val addedMarker = map.addMarker(marker)
                        addedMarker!!.tag = l.identifier
                        storeExtraMaker("extra_locations", addedMarker)
                    }
            }
        }
    }

    /**
     * Same as drawParkingAnnotations but with the rental bitmap and the "rental" key.
     */
    private fun drawRentalAnnotations(locations: List<RoutestackLocation>?) {
        locations?.let {
            for (l in locations) {
                val marker = MarkerOptions()
                marker.position(com.google.android.gms.maps.model.LatLng(l.latitude!!, l.longitude!!))
                marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.getInstance(baseContext).rentalBitmap))
                marker.anchor(0.5f, 0.5f)
                marker.title("")
                marker.zIndex(1f)

                // Transferindo para UI Thread

                Handler(Looper.getMainLooper())
                    .post {
                        val map = map ?: return@post

                        val addedMarker = map.addMarker(marker)
                        addedMarker!!.tag = l.identifier
                        storeExtraMaker("rental", addedMarker)
                    }
            }
        }
    }

    /**
     * Same as drawParkingAnnotations but with the repair bitmap and the "repair" key.
     */
    private fun drawRepairAnnotations(locations: List<RoutestackLocation>?) {
        locations?.let {
            for (l in locations) {
                val marker = MarkerOptions()
                marker.position(com.google.android.gms.maps.model.LatLng(l.latitude!!, l.longitude!!))
                marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.getInstance(baseContext).repairBitmap))
                marker.anchor(0.5f, 0.5f)
                marker.title("")
                marker.zIndex(1f)

                // Transferindo para UI Thread
                Handler(Looper.getMainLooper())
                    .post {
                        val map = map ?: return@post

                        val addedMarker = map.addMarker(marker)
                        addedMarker!!.tag = l.identifier
                        storeExtraMaker("repair", addedMarker)
                    }
            }
        }
    }

    /**
     * Draws one marker per route item at its location, with a bitmap built from the item, into
     * routeMarkers.
     */
    fun drawRouteAnnotations(routes: List<MapRouteItem>?) {
        routes?.let {
            if (map == null) {
                return
            }

            for (r in routes) {
                val marker = MarkerOptions()
                marker.position(r.location.toMaps())

                marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.getInstance(baseContext).getRouteBitmap(r)))
                marker.anchor(0.5f, 0.5f)
                marker.title("")
                marker.zIndex(1f)

                // Transferindo para UI Thread
                Handler(Looper.getMainLooper())
                    .post {
                        val map = map ?: return@post

                        val addedMarker = map.addMarker(marker)
                        // removeRouteMarkers matches this tag against route identifiers, so the
                        // tag must stay the route identifier.
                        addedMarker!!.tag = r.route.identifier
                        routeMarkers.add(addedMarker)
                    }
            }
        }
    }

    /**
     * Creates the list for a key on first use, then appends; a null marker would still be stored.
     */
    private fun storeExtraMaker(key: String, marker: Marker?) {
        if (!extraLocationMarkers.containsKey(key)) extraLocationMarkers[key] = ArrayList()
        extraLocationMarkers[key]!!.add(marker)
    }

    /**
     * Replaces the extra-location markers with the search results. It blocks until the removal
     * finishes on the main thread, so it must not be called from the main thread: the task would
     * sit queued behind the waiting call and get() would never return.
     */
    fun drawExtraFilterLocations(results: NearbyLocationsSearchResults) {
        val t = FutureTask({ removeExtraAnnotations() }, null)
        Handler(Looper.getMainLooper()).post(t)

        try {
            // Waits so the clear runs before the new markers are posted; on failure or
            // interruption the trace is printed and drawing continues anyway.
            t.get()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        val filter = results.filter
        // An empty filter leaves the map cleared of extras and draws nothing from `results.all`.
        if (filter.isEmpty()) return
        drawExtraLocationsAnnotations(results.all)
    }


    /**
     * Removes every grouped marker whatever its key; run on the main thread through
     * drawExtraFilterLocations' FutureTask.
     */
    private fun removeExtraAnnotations() {
        for (markers in extraLocationMarkers.values) {
            for (m in markers) {
                m!!.remove()
            }
        }
        extraLocationMarkers.clear()
    }

    /**
     * Removes POI, advertiser and location markers together, since all three share this list; must
     * run on the main thread.
     */
    fun removeLocationMarkers() {
        for (marker in locationMarkers) {
            marker!!.remove()
        }
        locationMarkers.clear()
    }

    /**
     * Returns at once; the removal runs later on the main dispatcher, so markers whose adds are
     * still queued survive it.
     */
    fun removeAllRouteMarkers() {
        CoroutineScope(Dispatchers.Main).launch {
            // Iterates a copy, so the live list is not walked while it changes.
            for (marker in routeMarkers.toTypedArray()) {
                marker?.remove()
            }
            routeMarkers.clear()
        }
    }

    /**
     * Under the semaphore key "remove_route_markers", removes only the first route marker whose
     * tag equals the identifier of any given route, or all route markers when none matches. For
     * example, with markers tagged A, B and C and routes [B, C], only B's marker goes; with routes
     * [D], all three go.
     */
    fun removeRouteMarkers(routes: List<MapRouteItem>?) {
        SemaphoreRunner.getInstance()
            .runSync("remove_route_markers", object : SemaphoreRunner.SemaphoreRunnable {
                override fun run() {
                    var markersToRemove: List<Marker?>
                    try {
                        // first marker that belongs to one of the given routes
                        val markerFound = Iterables.find(routeMarkers) { marker ->
                            var item: MapRouteItem? = null
                            try {
                                // The three-argument find returns null instead of throwing, so
                                // `item` is null when the marker belongs to none of the given
                                // routes.
                                item = Iterables.find(routes, { r -> r.route.identifier == marker!!.tag }, null)
                            } catch (e: NoSuchElementException) {
                            }
                            item != null
                        }
                        markersToRemove = arrayListOf(markerFound)
                    } catch (e: NoSuchElementException) {
                        // This aliases the live list, so the removeAll below empties it
                        // completely.
                        markersToRemove = routeMarkers
                    }
                    for (marker in markersToRemove) {
                        // Each marker is removed from the map later on the main thread, but it
                        // leaves the list immediately.
                        Handler(Looper.getMainLooper()).post { marker!!.remove() }
                    }
                    routeMarkers.removeAll(markersToRemove)
                }

                override fun failed(ex: Exception) {
                    MyLogger.instance.log(this, ex)
                }
            })
    }

    /**
     * Removes every tracked marker and empties every list; it calls Maps directly, so it belongs
     * on the main thread, and adds still queued will land after it.
     */
    fun onDestroy() {
        MyLogger.instance.log(this, "Clearing MapMarkerFactory")
        junctionMarkers.filterNotNull().map { it.remove() }
        locationMarkers.filterNotNull().map { it.remove() }
        nodeMarkers.filterNotNull().map { it.remove() }
        routeMarkers.filterNotNull().map { it.remove() }
        routeLegMarkers.filterNotNull().map { it.remove() }
        extraLocationMarkers.forEach { (_, markers) -> markers.filterNotNull().map { it.remove() } }

        // Clearing comes after all removals so each list is still intact while its markers are
        // removed.
        junctionMarkers.clear()
        locationMarkers.clear()
        nodeMarkers.clear()
        routeMarkers.clear()
        routeLegMarkers.clear()
        extraLocationMarkers.clear()
    }
}
