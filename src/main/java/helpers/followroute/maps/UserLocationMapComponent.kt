/*
 * Keeps a user location marker and the map camera in step with incoming location fixes and compass
 * headings on a GoogleMap. Fixes enter through userLocationUpdated, which measures the update
 * interval, teleports the marker and, unless locked, moves the camera by tracking mode: an instant
 * recentre in COURSE, a move with bearing and a minimum zoom in HEADING, nothing in NONE. Headings
 * come from a 250 ms main-looper poll started by startSensorService; they rotate the camera in
 * HEADING mode and the marker icon otherwise. The measured fix interval sets camera animation
 * lengths, and a running animated zoom blocks most camera moves.
 */
package helpers.followroute.maps

import android.animation.ValueAnimator
import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import lib.followroute.enums.UserTrackingMode
import lib.maps.LatLng
import lib.utils.RefreshRateDetector
import lib.utils.getUniversal

import services.follow_route.models.LocationState
import services.system.SensorService

import utils.BearingUtil
import utils.BitmapUtil
import utils.MyLogger
import utils.map.LatLngInterpolator
import utils.map.MarkerUtil

import kotlin.math.abs
import kotlin.math.max

class UserLocationMapComponent(val context: Context) {
    companion object {
        /**
         * Minimum zoom the HEADING camera move applies: a camera zoomed out below 15.4 is brought
         * back to 15.4, while a closer zoom is kept.
         */
        val defaultZoomLevel = 15.4F
        val DEBUGGING = true
    }

    /**
     * Most recent fix from userLocationUpdated; unlock replays it, HEADING bearing updates target
     * it and shouldBreakUserTrackingMode measures against it.
     */
    private var lastLocation: Location? = null

    /**
     * Written by headingUpdated and used as the camera bearing instead of the fix's course while
     * SensorService.isRunning is true.
     */
    private var lastHeading: Float = 0f
    private var userTrackingMode: UserTrackingMode = UserTrackingMode.NONE
    /**
     * True from the start of an animated setZoomLevel until its onFinish or onCancel; while set,
     * new zoom requests and location camera moves are ignored and bearing changes are applied
     * without animation.
     */
    private var isCurrentlyAnimatingZoom = false
    /**
     * Marker animation started by animateMarker; each location update cancels it so it cannot pull
     * the marker away from the newly teleported position.
     */
    private var valueAnimator: ValueAnimator? = null
    var map: GoogleMap? = null
    var locked = false
    /**
     * Set only around the replay in unlock, so the replayed fix is not counted as a new event by
     * the rate detector.
     */
    private var replayingLocation = false
    /**
     * Time at which the last animated camera move started; headingUpdated uses it to fit a heading
     * animation into the remaining part of the current location interval.
     */
    private var lastAnimationCall: Long? = null
    /**
     * -1 means no stored level; otherwise it overrides the zoom picked for the next camera move
     * and is then cleared.
     */
    private var storedZoomLevel: Float = -1F

    /**
     * Measured interval between location updates, used as the camera animation length so each
     * glide lasts about until the next fix arrives; at least 1, and 200 before the detector has a
     * value. Example: fixes every 1000 ms give a 1000 ms animation.
     */
    private fun getAnimationDuration():Int {
        return locationUpdateRateDetector.getRefreshTime()?.coerceAtLeast(1)?.toInt() ?: 200
    }

    /**
     * Fed one event per non-replayed call to userLocationUpdated.
     */
    private val locationUpdateRateDetector = RefreshRateDetector()

    /**
     * Idempotent; while locked, location updates still move the marker but leave the camera alone.
     */
    fun lock(){
        if(locked) return
        if(DEBUGGING){
            MyLogger.instance.log(this, "Lock \uD83D\uDD10\uD83C\uDFA5")
        }
        locked = true
    }

    /**
     * Unlocking replays the last fix in the current mode so the camera catches up with updates
     * that arrived while locked. The flag only needs to cover the synchronous part, since the rate
     * event is recorded before userLocationUpdated launches its coroutine.
     */
    fun unlock(){
        if(locked){
            if(DEBUGGING){
                MyLogger.instance.log(this, "unLock \uD83D\uDD11\uD83C\uDFA5")
            }
            locked = false
            lastLocation?.let {
                replayingLocation = true
                userLocationUpdated(it, userTrackingMode)
                replayingLocation = false
                // userLocationUpdated will notify camera with same lastLocation.
            }
        }
    }

    /**
     * Instant recentre on the last fix; newLatLng changes only the target, so zoom and bearing
     * stay. Does nothing in NONE mode or before the first fix.
     */
    fun centerCamera() {
        if (userTrackingMode == UserTrackingMode.NONE) return

        lastLocation?.let { location ->
            map?.moveCamera(
                CameraUpdateFactory.newLatLng(
                    LatLng(
                        location.latitude,
                        location.longitude
                    ).toMaps()
                )
            )
        }
    }

    /**
     * Reposts itself every 250 ms on the main looper, so heading polling runs until
     * stopSensorService removes every pending post of this runnable.
     */
    private val updateBearingtask = object: Runnable {
        override fun run() {
            headingUpdated(BearingUtil.instance.lastKnownBearing.toFloat())
            mainHandler.postDelayed(this, headingUpdateInterval)
        }
    }

    /**
     * In HEADING mode the camera turns instead of the icon, so the icon is left as it is;
     * otherwise the icon bitmap is redrawn pointing at the given angle, and failures are only
     * logged.
     */
    fun updateUserMarkerBearing(heading: Float) {
        try {
            if(userTrackingMode == UserTrackingMode.HEADING){
                return
            }
            userLocationMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtil(context).getUserLocationBitmap(heading)))
        } catch (e: java.lang.Exception) {
            MyLogger.instance.log(this, e)
        }
    }

    /**
     * Resets the icon to no rotation on the main thread, clearing any angle drawn in an earlier
     * mode before HEADING takes over.
     */
    fun lockUserMarkerBearing() {
        CoroutineScope(Dispatchers.Main).launch {
            userLocationMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtil(context).getUserLocationBitmap(0f)))
        }
    }

    fun startSensorService(windowManager: WindowManager?) {
        mainHandler.post(updateBearingtask)
    }
    fun stopSensorService() {
        mainHandler.removeCallbacks(updateBearingtask)
    }

    fun updateCameraBearing(heading: Float, animated: Boolean, duration:Int?) {
        map?.let {
            // The camera target is kept so that only the bearing changes; while following the
            // user in HEADING mode, the last user location is the target of the camera move.
            val location = Location("heading-update")
            val followed = lastLocation?.takeIf { !locked && userTrackingMode == UserTrackingMode.HEADING }
            location.latitude = followed?.latitude ?: it.cameraPosition.target.latitude
            location.longitude = followed?.longitude ?: it.cameraPosition.target.longitude
            location.bearing = heading
            // Goes through the overload that skips the move during a zoom animation and raises the
            // zoom to at least defaultZoomLevel; the bearing set here only applies when
            // SensorService is not running, otherwise lastHeading is used, which headingUpdated
            // has already set to the same value.
            updateCameraLocationAndBearing(location = location, animated = animated, duration = duration)
        }
    }

    /**
     * Reports whether the camera target is farther, in metres, from the last fix than a
     * zoom-dependent limit; false without a fix or map.
     */
    fun shouldBreakUserTrackingMode(): Boolean {
        lastLocation?.let {
            map?.let { map ->
                var threshold = 500

                val zoom = map.cameraPosition.zoom
                // Zoom above 18 gives 150 m, zoom above 15 up to and including 18 gives 350 m, and
                // 15 or below gives 500 m. Example: zoom 16 with the target 400 m from the user
                // gives 400 > 350, so true.
                when {
                    zoom > 18f -> {
                        threshold = 150 // too close
                    }
                    zoom > 15f && zoom < 18f -> {
                        threshold = 350
                    }
                    else -> {
                        threshold = if (zoom <= 15f) 500 else 350
                    }
                }

                if(LatLng(map.cameraPosition.target).toLocation().distanceTo(it) > threshold) {
                    return true
                }
            }
        }
        return false
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Animates linearly from the marker's current position and rotation to the destination and its
     * bearing over the given duration; the animator is stored so the next location update can
     * cancel it.
     */
    private fun animateMarker(destination: Location, marker: Marker?, duration: Long) {
        if (marker != null) {
            val startPosition = LatLng(marker.position)
            val endPosition = LatLng(destination.latitude, destination.longitude)

            val startRotation = marker.rotation
            val latLngInterpolator = LatLngInterpolator.LinearFixed()
            valueAnimator = ValueAnimator.ofFloat(0f, 1f)

            valueAnimator?.apply {
                this.duration = duration
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    try {
                        val v = animation.animatedFraction
                        val newPosition = latLngInterpolator.interpolate(v, startPosition, endPosition)

                        marker.position = newPosition.toMaps()
                        marker.rotation = MarkerUtil.computeRotation(v, startRotation, destination.bearing)
                    }catch (e:Exception){

                    }
                }
                start()
            }
        }
    }

    /**
     * Ignored when there is no map or an animated zoom is running; the change is posted to the
     * main looper and keeps the current target and bearing.
     */
    fun setZoomLevel(zoom: Float, animated: Boolean, callback: GoogleMap.CancelableCallback?) {
        if (map != null && !isCurrentlyAnimatingZoom) {
            Handler(Looper.getMainLooper()).post {
                map?.cameraPosition?.let { camera ->
                    camera.target?.let { position_ ->
                        val position = CameraPosition.Builder()
                            .target(position_).zoom(zoom).bearing(map!!.cameraPosition.bearing).build()

                        // The caller's callback is forwarded only for animated changes, after the
                        // flag has been cleared; an instant move never calls it.
                        if(animated) {
                            isCurrentlyAnimatingZoom = true
                            this.map?.animateCamera(CameraUpdateFactory.newCameraPosition(position), object : GoogleMap.CancelableCallback {
                                override fun onCancel() {
                                    isCurrentlyAnimatingZoom = false
                                    if(DEBUGGING) {
                                        MyLogger.instance.log(this, "\uD83E\uDD75 Zoom canceled")
                                    }
                                    callback?.onCancel()
                                }

                                override fun onFinish() {
                                    if(DEBUGGING) {
                                        MyLogger.instance.log(this, "\uD83D\uDE01 Zoom finished")
                                    }
                                    isCurrentlyAnimatingZoom = false
                                    callback?.onFinish()
                                }
                            })
                        }else {
                            this.map?.moveCamera(CameraUpdateFactory.newCameraPosition(position))
                        }
                    }
                }
            }
        }
    }

    /**
     * Posted to the main looper, this creates the marker on first use and sets its position
     * directly, without animation.
     */
    private fun updateUserMarker(location: Location?, trackingMode: UserTrackingMode) { // move/teleport the user marker
        if (location == null) {
            return
        }
        Handler(Looper.getMainLooper()).post {
            if (userLocationMarker == null && map != null) {
                createMarker(location)
            }

            userLocationMarker?.position = LatLng(location.latitude, location.longitude).toMaps()

            map?.let { map ->
                val rotation = if (trackingMode != UserTrackingMode.HEADING) {
                    location.bearing - map.cameraPosition.bearing
                } else {
                    0f
                }
                updateUserMarkerBearing(rotation)
            }
        }
    }

    private var userLocationMarker: Marker? = null

    /**
     * Builds the icon unrotated and centred on the position so later redraws rotate it about the
     * user's point; the z-index keeps it above markers left at the default.
     */
    private fun createMarker(location: Location) {
        val markerOptions = MarkerOptions()
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil(context).getUserLocationBitmap(0f)))
        markerOptions.anchor(0.5f, 0.5f)
        markerOptions.title("")
        markerOptions.zIndex(1.1F) // user marker is always in top
        markerOptions.position(LatLng(location.latitude, location.longitude).toMaps())
        userLocationMarker = map?.addMarker(markerOptions)
        userLocationMarker?.tag = "USER_LOCATION"
    }

    /**
     * Teleports when no time is given or no marker exists yet, otherwise animates the existing
     * marker over the given milliseconds on the main thread.
     */
    private fun animateUserMarker(
        location: Location?,
        time: Long,
        trackingMode: UserTrackingMode
    ) {
        if (location == null) {
            return
        }

        if (time == 0L || userLocationMarker == null) { // move/teleport the marker in other words
            updateUserMarker(location, trackingMode)
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            animateMarker(
                location,
                userLocationMarker,
                time
            )
        }
    }

    @JvmOverloads
    private fun updateBearing(bearing: Float, animated: Boolean = true, duration: Int = 200) {
        CoroutineScope(Dispatchers.Main).launch {
            val map = map ?: return@launch
            try {
                val currentTarget = map.cameraPosition.target

                val position = CameraPosition.Builder()
                    .target(currentTarget).bearing(bearing).zoom(map.cameraPosition.zoom).build()

                if(animated && !isCurrentlyAnimatingZoom) {
                    this@UserLocationMapComponent.map?.animateCamera( CameraUpdateFactory.newCameraPosition(position), duration, null)
                }else {
                    this@UserLocationMapComponent.map?.moveCamera(CameraUpdateFactory.newCameraPosition(position))
                }
            }catch (e:Exception){

            }
        }
    }

    /**
     * Does nothing while a zoom animation runs. It passes -1, meaning keep the current zoom,
     * unless the camera is zoomed out beyond defaultZoomLevel. Example: zoom 12 becomes 15.4,
     * while zoom 17 is passed as -1 and stays 17.
     */
    private fun updateCameraLocationAndBearing(location: Location, animated: Boolean = true, duration: Int? = null) {
        if(isCurrentlyAnimatingZoom) return
        var zoom = -1F
        map?.let {
            it.cameraPosition?.let { camera ->
                if (camera.zoom < defaultZoomLevel) {
                    zoom = defaultZoomLevel
                }
            }
        }
        updateCameraLocationAndBearing(location = location, zoom = zoom, animated = animated, duration = duration)
    }

    /**
     * Serves both as the heading poll period and as the default heading animation length, so each
     * rotation ends about when the next sample is read.
     */
    private val headingUpdateInterval = 250L

    /** Moves camera to user's location */
    private fun updateCameraLocationAndBearing(location: Location, zoom: Float, animated: Boolean = true, duration: Int? = null) {
        // Runs on the main looper. The zoom is the stored level if there is one, else the passed
        // zoom, else the camera's current zoom when -1 was passed.
        Handler(Looper.getMainLooper()).post {
            map?.let { map ->
                var cameraZoom = 0F
                if(storedZoomLevel == -1F){
                    if(zoom != -1F){
                        cameraZoom = zoom
                    }else{
                        map.cameraPosition?.let {
                            cameraZoom = it.zoom
                        }
                    }
                }else{
                    cameraZoom = storedZoomLevel
                }

                // A stored level is used once: the chosen zoom then equals it, so it is reset to
                // -1.
                if(cameraZoom <= storedZoomLevel)
                    storedZoomLevel = -1F

                try {
                    var position = CameraPosition.Builder()
                        .target(LatLng(location.latitude, location.longitude).toMaps())
                        .zoom(cameraZoom)

                    // While the sensor service runs, the compass heading from headingUpdated sets
                    // the bearing; otherwise the fix's own course does.
                    if(!SensorService.isRunning) position = position.bearing(location.bearing)
                    else position = position.bearing(lastHeading) // let mapHeader take control of camera bearing

                    if(animated && !isCurrentlyAnimatingZoom) {
                        // Recorded so headingUpdated can shorten its heading animation to what is
                        // left of this one; with no duration given, the measured fix interval is
                        // used.
                        lastAnimationCall = System.currentTimeMillis()
                        val time = duration ?: getAnimationDuration()
                        if(DEBUGGING){
                            MyLogger.instance.log(this, "\uD83C\uDFA5 animating camera time: ${time}ms")
                        }
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(position.build()), time, null)
                    }else {
                        map.moveCamera(CameraUpdateFactory.newCameraPosition(position.build()))
                    }
                }catch (e:Exception){
                    MyLogger.instance.log(this, "updateCameraLocationAndBearing: ${e.message}")
                }
            }
        }
    }

    /**
     * Hiding removes the marker; showing does nothing at once, but the next marker update
     * recreates it because the reference is null.
     */
    fun showUserOnMap(show: Boolean) {
        if (!show) {
            userLocationMarker?.remove()
            userLocationMarker = null
        }
    }

    fun headingUpdated(heading: Float?) {
        // Headings without a map are dropped before lastHeading is stored.
        if (heading == null || map == null) {
            return
        }
        lastHeading = heading

        if(userTrackingMode == UserTrackingMode.HEADING){
            val map = map ?: return
            // Shortest angle between camera bearing and heading. Example: camera 350 and heading
            // 10 give 340, folded to 20.
            val difference = abs(map.cameraPosition.bearing - heading).let { if (it > 180f) 360f - it else it }
            var duration: Int? = null

            // After an animated location move, the duration is the fix interval minus the time
            // since that move began. Example: interval 1000 ms, move started 300 ms ago, 700 ms. A
            // negative result becomes 50; with no prior move it stays null and the camera move
            // falls back to the measured interval.
            lastAnimationCall?.let {
                val rate = getAnimationDuration()
                val now = System.currentTimeMillis()
                val shouldBe = max(1, abs(now - it).toInt())
                duration = (rate - shouldBe )
                if(duration!! < 0) duration = 50
                if(DEBUGGING){
                    MyLogger.instance.log(this, "\uD83D\uDEDC Animating heading should take: $duration, ${map.cameraPosition.bearing} $heading")
                }
            }

            // A large turn at speed uses the computed duration; small turns or low speed use the
            // 250 ms poll period.
            if (difference > 10f && LocationState.getInstance().speed > 3) { // if changes happen fast
                updateCameraBearing(heading, true, duration) // animate heading fast after it arrives
            }else{
                updateCameraBearing(heading, true, headingUpdateInterval.toInt())
            }
        }else{
            // Outside HEADING mode the camera keeps its bearing and the icon is rotated by the
            // heading relative to it.
            map?.let {
                updateUserMarkerBearing(heading - it.cameraPosition.bearing)
            }
        }
    }

    /** Camera position and Marker position need to get updated together */
    fun userLocationUpdated(location: Location, trackingMode: UserTrackingMode) {
        // Every call counts toward the measured rate, except the replay from unlock.
        if (!replayingLocation) locationUpdateRateDetector.addEvent()

        // Measured interval is logged only once the detector has one.
        if(DEBUGGING){
            locationUpdateRateDetector.getRefreshTime()?.toLong()?.let {
                MyLogger.instance.log(this, "\uD83C\uDF0E User location gets update every ${it}ms")
            }
        }

        // Stored before the coroutine runs, so an unlock or heading update in the meantime already
        // sees this fix.
        lastLocation = location

        // Compares with the previous mode before it is overwritten below; only a switch into
        // HEADING resets the icon rotation.
        if(trackingMode == UserTrackingMode.HEADING && (userTrackingMode != trackingMode)) {
            // if user is heading but we have changed it's tracking mode to HEADING
            // but marker's bearing is still messed up for the last mode
            // Fix it.
            lockUserMarkerBearing() // this could only exist, if user changed some other mode and once again want to use heading mode
        }

        userTrackingMode = trackingMode

        // Runs on the main thread after this call returns; cancelling the running marker animation
        // first stops it from moving the marker after the teleport posted next.
        CoroutineScope(Dispatchers.Main).launch {
             // this does camera movement
            valueAnimator?.let {
                it.cancel()
                valueAnimator = null
            }

            updateUserMarker(location, trackingMode) // make sure user marker is teleported

            // When locked only the marker moves; the camera stays where the user left it.
            if(locked) {
                 if(DEBUGGING) {
                    MyLogger.instance.log(this@UserLocationMapComponent, "\uD83C\uDFA5 is locked don't animate")
                }
                return@launch
            }

            // Despite its name, this flag decides whether the HEADING camera move is animated or
            // instant; high speed or a camera far from the fix makes it instant.
            var shouldAnimateMarker =  true

            if(LocationState.getInstance().speed > 12) { //  we are driving, walking won't trigger this
                shouldAnimateMarker = false
            }

            map?.cameraPosition?.target?.getUniversal()?.toLocation()?.let { position ->
                position.distanceTo(location).let {
                    // if the camera has drifted more than 75m from the user, skip the animation
                    if((it > 75f)) {
                        shouldAnimateMarker = false
                    }
                }
            }

            // COURSE recentres instantly and leaves zoom and bearing unchanged; NONE does not move
            // the camera at all.
            if (trackingMode == UserTrackingMode.COURSE) {
                map?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude).toMaps()))
            }

            // HEADING moves target, bearing and minimum zoom together, animated over the measured
            // interval unless the flag was cleared above.
            if (trackingMode == UserTrackingMode.HEADING) {
                updateCameraLocationAndBearing(location, shouldAnimateMarker)
            }
        }
    }
}
