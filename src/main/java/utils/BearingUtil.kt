/*
 * Picks the device heading in degrees for route following. It prefers the sensor service's compass
 * bearing, and falls back to or overrides it with the bearing between the last two points in the
 * location history. A lazily created singleton wraps a context, and building it starts the sensor
 * service, using an activity's window manager when the context yields an activity. getBearing
 * combines the sensor value, the point-to-point bearing, the current speed and the age of the
 * locations, and records its choice in lastKnownBearing, which getBearingBetween also overwrites.
 * During CSV playback, the time checks use the CSV client's virtual clock.
 */
package utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.location.Location

import config.AppConfig

import java.lang.Math.toDegrees
import java.lang.Math.toRadians

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

import lib.gps.CSVLocationClient

import nl.daldalin.app.MyApplication

import services.follow_route.models.LocationHistory
import services.follow_route.models.LocationState
import services.system.SensorService

class BearingUtil private constructor(base: Context?) : ContextWrapper(base) {

    companion object {
        private var _instance: BearingUtil? = null

        @JvmStatic
        @get:Synchronized
        val instance: BearingUtil
            get() {
                // The first access builds the instance from the application context, so
                // startSensorService may find no activity and only pick up an existing
                // SensorService.instance.
                if (_instance == null) {
                    _instance = BearingUtil(MyApplication.appContext)
                }
                return _instance!!
            }

        @Synchronized
        @JvmStatic
        fun recreateWithActivity(context: Activity): BearingUtil {
            // Replaces any earlier instance with one built from the activity, so the sensor
            // service can be created with the activity's window manager.
            _instance = BearingUtil(context)
            return _instance!!
        }

        fun fixBearing(bearing: Float): Float {
            return fixBearing(bearing.toDouble()).toFloat()
        }

        /**
         * Wraps a bearing into 0..360 with one adjustment each way: 370 becomes 10 and -30 becomes
         * 330, while 360 itself stays 360.
         */
        fun fixBearing(bearing: Double): Double {
            var bearing = bearing
            if (bearing > 360) {
                bearing -= 360.0
            }

            if (bearing < 0) {
                return 360 + bearing
            }

            return bearing
        }
    }

    var sensorService: SensorService? = null

    /**
     * Stays -1.0 until a bearing has been chosen; the early 0.0 return in getBearing leaves it
     * unchanged.
     */
    var lastKnownBearing = -1.0
        private set

    init {
        startSensorService()
    }

    /**
     * Both the bearing and sensorService must be non-null here, because the !! throws otherwise.
     */
    fun setBearing(bearing: Float?) {
        sensorService!!.setBearing(bearing!!)
    }

    private fun startSensorService() {
        val activity = ContextUtil.getActivity(baseContext)
        if (activity == null) {
            sensorService = SensorService.instance
            if (sensorService == null) MyLogger.instance
                .log(this, "Failed starting sensorService context doesn't contain activity")
            return
        }
        val windowManager = activity.windowManager
        sensorService = SensorService.getInstance(activity, windowManager)

        // Only start the sensor service when locations don't come from a CSV file
        if (!AppConfig.CSV_LOCATION && sensorService != null) {
            sensorService!!.start()
        }
    }

    /**
     * Returns degrees in 0..360, or 0.0 when neither the sensor nor two history points give a
     * bearing.
     */
    fun getBearing(): Double {
        val sensorBearing = this.sensorBearing

        val locationHistory = LocationHistory.getInstance()
        val penultimateLocation = locationHistory.getPenultimateLocation()
        val lastLocation = locationHistory.getLastLocation()

        val directionBearing: Double?
        if (penultimateLocation != null && lastLocation != null) {
            // atan2 yields -180..180, so the point bearing is wrapped into 0..360 before it is
            // compared with the sensor value.
            directionBearing = fixBearing(calculateBearingBetweenPoints(penultimateLocation, lastLocation))
        } else {
            directionBearing = null
        }

        // Without a sensor bearing, fall back to the bearing calculated from the points
        val calculatedBearing = sensorBearing ?: directionBearing
        if (calculatedBearing == null) return 0.0

        // When there is no sensor bearing, this equals directionBearing, so the difference check
        // below is 0 and the point bearing is returned.
        val cos = fixBearing(calculatedBearing)

        // if the speed is above 2 then use the direction bearing if its too far off from the sensor bearing
        if (directionBearing != null && LocationState.getInstance().speed > 2) {
            // only when neither location is more than 10 seconds old; otherwise use the sensor

            // ensure the last location is recent
            if (currentTime() - lastLocation!!.time < 10 * 1000) {
                // ensure prev location isn't old
                if (currentTime() - penultimateLocation!!.time < 10 * 1000) {
                    // Example: sensor 90 and direction 120 differ by 30, which is over the
                    // 15-degree limit, so 120 is returned; a sensor value of 110 would keep 110.
                    if (abs(cos - directionBearing) > 15) {
                        MyLogger.instance.log(
                            this,
                            "🧭 Using directional bearing cos sensor is wack! sensor: " + cos + " direction: " + directionBearing
                        )
                        lastKnownBearing = directionBearing
                        return directionBearing
                    }
                    lastKnownBearing = cos
                    return cos
                }
            }
        }

        // Both points being present guarantees that directionBearing was computed, so the !! in
        // the log cannot fail.
        if (penultimateLocation != null && lastLocation != null) MyLogger.instance.log(
            this, String.format(
                "🧭 Using Sensor bearing speed: %s time1: %s time2: %s, diff: %s",
                LocationState.getInstance().speed,
                currentTime() - penultimateLocation.time,
                currentTime() - lastLocation.time,
                abs(cos - directionBearing!!)
            )
        )
        MyLogger.instance
            .log(this, "🧭 Using Sensor bearing cos $cos direction: $directionBearing")

        lastKnownBearing = cos
        return cos
    }

    /**
     * During CSV playback, the virtual time matches the recorded location timestamps, which keeps
     * the 10-second age checks meaningful.
     */
    private fun currentTime(): Long {
        if (AppConfig.CSV_LOCATION && CSVLocationClient.getInstance().isActive()) {
            return CSVLocationClient.getInstance().getVirtualTime()
        }
        return System.currentTimeMillis()
    }


    /**
     * Unlike getBearing, this result is not wrapped, so it lies in -180..180 and is stored in
     * lastKnownBearing as is.
     */
    fun getBearingBetween(location1: Location, location2: Location): Double {
        val calculateBearingBetweenPoints = calculateBearingBetweenPoints(location1, location2)
        lastKnownBearing = calculateBearingBetweenPoints
        return lastKnownBearing
    }


    private fun calculateBearingBetweenPoints(current: Location, next: Location): Double {
        val startLat = current.latitude
        val startLng = current.longitude
        val lat = next.latitude
        val lng = next.longitude

        // Initial great-circle bearing: y and x are the east and north components, so atan2(y, x)
        // measures the angle clockwise from north.
        val y = sin(toRadians(lng - startLng)) * cos(toRadians(lat))
        val x = (cos(toRadians(startLat)) * sin(toRadians(lat))
                - sin(toRadians(startLat)) * cos(toRadians(lat))
                * cos(toRadians(lng - startLng)))
        val bearingRadian = atan2(y, x)

        // convert radians to degree
        val bearing = toDegrees(bearingRadian)
        return bearing
    }

    /**
     * Null when there is no sensor service or it has no bearing yet; otherwise it is the service's
     * last bearing as a Double.
     */
    val sensorBearing: Double?
        get() {
            if (sensorService == null) {
                return null
            }
            return if (sensorService!!.getLastKnownBearing() != null) sensorService!!.getLastKnownBearing()!!
                .toDouble() else null
        }
}
