/*
 * Forwards location fixes into the shared LocationHistory and derives a speed and a predicted
 * position along a route from it. getPredictedLocation needs at least four stored fixes, a known
 * cycling direction and a speed of 1 m/s or more. It snaps the newest fix to the route, then moves
 * the snapped point forward by speed times the time since that fix. Speed comes from the newest
 * fixes of the last ten seconds, using reported speeds where present and distance over time
 * otherwise. A single instance comes from getInstance.
 */
package services.follow_route.models

import android.location.Location

import config.AppConfig

import java.util.Date

import kotlin.math.abs

import lib.gps.CSVLocationClient

import models.route.Route

import services.follow_route.DirectionDetectionService
import services.follow_route.FollowRouteService
import services.follow_route.FollowRouteService.CyclingDirection
import services.follow_route.snapping.SnapToRouteLocationService

import utils.ConverterUtil
import utils.LocationUtil
import utils.MyLogger
import utils.TimeLogger

class LocationState private constructor(){


    var history = LocationHistory.getInstance()

    /**
     * Same clock choice as LocationHistory.getCurrentTime: virtual CSV time during active
     * playback, device time otherwise.
     */
    fun getCurrentTime():Long {
        if(AppConfig.CSV_LOCATION && CSVLocationClient.getInstance().isActive()){
            return CSVLocationClient.getInstance().getVirtualTime()
        }
        return System.currentTimeMillis()
    }

    fun update(location:Location?) {
        if(location != null){
            history.update(location = location)
        }
    }

    private var lastSpeed = 0f;

    /**
     * estimateSpeed returns null only when getHistory(3) is empty, so lastSpeed is used only then;
     * otherwise a missing average yields 0.
     */
    val speed: Float get() {
        val speed = estimateSpeed()


        return speed ?: lastSpeed
    }

    /**
     * Reset to false at the start of each prediction, and set true only when the fix was moved
     * along the route.
     */
    var justPredictedLocation = false

    fun getPredictedLocation(predictionTime: Long,route: Route?):PredictedLocation? {
        val logger = TimeLogger();
        var location: Location? = null
        var snapped = false
        var predicted = false
        try {

        location = LocationUtil.clone(this.history.getLastLocation())

        justPredictedLocation = false

        // Not enough data to make a reliable estimation
        if(location == null)return null;
        if(this.history.size() < 4)return null;

        val direction: CyclingDirection = DirectionDetectionService.getInstance().attemptDetect()

        if(direction == CyclingDirection.unkown){
            return null;
        }


        if(route == null)return null;

        val speed = this.speed;


        // use the speed to predict the location
        // only if it got snapped
        var result = snapToRouteLocationService.snapLocationToRoute(location,route,direction)
        // No prediction is made unless the fix snapped onto the route and the speed is at least 1
        // m/s.
        if(speed < 1 || !result.snapped){
            return null;
        }

        location.latitude = result.location!!.latitude
        location.longitude = result.location!!.longitude
        location.bearing = result.bearing

        snapped = true;



        val lastLocationUpdateTimeStamp = history.getTimeForLocation(history.getLastLocation());

        if(lastLocationUpdateTimeStamp == null)return null;

        // Because of abs, a predictionTime before the fix is handled the same as one after it.
        val diff = kotlin.math.abs((predictionTime) - (lastLocationUpdateTimeStamp));

        if(diff == 0L)return null;

        // Milliseconds times metres per millisecond gives metres: 5 m/s over 2000 ms gives 10 m.
        val distanceTraveled = diff.toDouble() * (speed / 1000);


        // distance should be at least 5 meters


        if(distanceTraveled < 5){
            // Under 5 m, the snapped fix is returned without being moved forward.
            return PredictedLocation(location)
        }

        result.locationOnRouteInfo?.let {

            logger.start("getPointBasedOnDistance");

            val traveledLocation = snapToRouteLocationService.getPointBasedOnDistance(
                   point = it.linePoint,
                   distance = distanceTraveled,
                   route = route,
                   direction = direction
               )
            logger.stop();
            traveledLocation?.let {

            // The point found along the route is used only if its minDinstance is below 4.0.
            // Otherwise the snapped position is returned with predicted false and snapped true.
            if(traveledLocation.linePoint != null  && traveledLocation.minDinstance < 4.0){
                location.longitude = traveledLocation.linePoint!!.longitude
                location.latitude = traveledLocation.linePoint!!.latitude
                justPredictedLocation = true;
                predicted = true
            }
                return PredictedLocation(location, predicted, snapped)
        }


            return PredictedLocation(location)
        }


       return PredictedLocation(location)


        } catch(e:Exception){
            MyLogger.instance.log(this,e)
            e.printStackTrace()
        } catch(e:AssertionError){
            e.printStackTrace()
        }

        // After an exception, the result holds whatever location and flags were reached before it.
        return PredictedLocation(location, predicted, snapped)
    }

    fun getPredictedLocation():PredictedLocation? {
        var activeRoute:Route? = null;
        // Without a FollowRouteService instance the route stays null, which makes the prediction
        // null.
        if(FollowRouteService.getInstance() != null)activeRoute = FollowRouteService.getInstance()!!.getActiveRoute()
        return getPredictedLocation(Date().time, activeRoute)
    }

    private val snapToRouteLocationService = SnapToRouteLocationService();

    fun getPredictedLocation(route: Route?): PredictedLocation? {
        return getPredictedLocation(Date().time, route)
    }

    // in meters per second
    private fun estimateSpeed(): Float? {
        // Fewer than three stored fixes gives an empty list; otherwise this returns at most the
        // newest three.
        val _history = history.getHistory(3)

        // Not enough data to make a reliable estimation
        if(_history.size == 0)return null

        // Only keep the latest 10 seconds of locations
        val history = _history.filter { location -> location != null && location.time > getCurrentTime() - 10000 }


        val speeds = mutableListOf<Float>()

        // A fix without a reported speed contributes its speed to the next fix, and the last such
        // fix contributes nothing. For example, three fixes without speed, 10 m and 2000 ms apart,
        // give 5 and 5.
        history.forEachIndexed { index, location ->
            if(location.hasSpeed()){
                speeds.add(location.speed)
            }else{
                if(index != history.count() - 1){
                    speeds.add(getSpeedBetweenLocations(location,history[index+ 1]))
                }
            }
        }

        // Logged on every call and not gated by any flag.
        MyLogger.instance.log(this,speeds.joinToString ( transform = { "$it, " } ))

        val speed = ConverterUtil.calculateAverage(speeds)

        speed?.let {
            lastSpeed = it;
        }

        // lastSpeed changes only when an average was produced.
        return speed ?: 0f
    }

    /**
     * Averages the speed over each consecutive pair, skipping pairs with zero time or zero
     * distance; returns 0 when no pair remains.
     */
    private fun getSpeedBetweenLocations(vararg locations:Location): Float {
        val speeds = mutableListOf<Float>();

        for(i in 0 .. locations.size - 2){
            val location1 = locations[i]
            val location2 = locations[i+ 1]


            val location1Time = history.getTimeForLocation(location1)
            val location2Time = history.getTimeForLocation(location2)

            if(location1Time == null || location2Time == null)continue;

            val timeDiff = abs(location1Time!! - location2Time!!)

            val distance = location1.distanceTo(location2).toDouble()


            // Invalid data
            if(timeDiff == 0L || distance == 0.0)continue;


            // Gives metres per millisecond: 12 m in 3000 ms gives 0.004, and multiplying by 1000
            // below gives 4 m/s.
            val speed = (distance / timeDiff.toDouble()).toFloat()


            // We have meters per ms


            val mps = speed * 1000

            speeds.add(mps.toFloat())


        }

        return ConverterUtil.calculateAverage(speeds) ?: 0f
    }

    companion object {
        private const val DISABLE_LOGGIN = true;

        private var _instance: LocationState? = null;
         @JvmStatic
         fun getInstance(): LocationState {
             // Created on the first call and reused afterwards.
             if(_instance == null)_instance = LocationState()
             return _instance!!
         }
    }

}
