/*
 * Passes device locations to a listener and, while prediction is on, replaces raw fixes with
 * route-snapped or predicted ones. Each fix may be saved to the repository on the IO dispatcher
 * and is then fed to LocationState on the Default dispatcher. After that it is either forwarded
 * raw or cached for the timed runner. Each runner tick sends a stored prediction for the current
 * time, or else the snapped live fix, then computes a prediction PREDICTION_TIME ms ahead and
 * saves it in PredictionStore. Slow prediction or low memory pauses this, and a main-looper
 * handler resumes it later.
 */
package services.follow_route.predication

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.daldalin.app.MyApplication
import repository.LocationTrackingRepository
import services.follow_route.DirectionDetectionService
import services.follow_route.FollowRouteService
import services.follow_route.broadcastCenter.RouteStateBroadcastCenter
import services.follow_route.models.LocationHistory
import services.follow_route.models.LocationState
import services.follow_route.models.PredictedLocation
import services.follow_route.models.SnapToRouteResult
import services.follow_route.predication.data.LocationEvent
import services.system.Method
import services.system.location.LocationService
import utils.MyLogger
import utils.StringUtil
import utils.TimeLogger
import utils.TimedRunner

class LocationPredictionService(context: Context, listener: LocationService.ILocationServiceListener?) :
    LocationService(context, listener) {

    companion object {
        /**
         * Lives in the companion, so one flag is shared by every instance, and setPredicting on
         * any instance changes it for all.
         */
        private var isPredicting = false
        fun isPredicting(): Boolean{
            return isPredicting
        }
    }

    /**
     * Latest raw fix, used by the runner when PredictionStore has nothing for the current time.
     */
    internal var liveLocation: Location? = null
    /**
     * Last location handed to listeners; while it is null, the next predicting fix is snapped and
     * sent at once instead of waiting for a runner tick.
     */
    internal var lastSendLocation: Location? = null
    var state: LocationState
    /**
     * Runner tick period in milliseconds.
     */
    private val UPDATE_INTERVAL = 1000
    /**
     * Milliseconds ahead that each prediction targets, and also the pause threshold; a pause lasts
     * three times this, 9000 ms.
     */
    private val PREDICTION_TIME = 3000

    /**
     * Random 10-character key used to register for route state broadcasts here and to unregister
     * in destroy.
     */
    private var routeStateBroadcastIdentifier = ""

    private val resumeHandler = Handler(Looper.getMainLooper())
    /**
     * Posted after a pause; stopLocationUpdates and destroy remove it so a pending resume cannot
     * restart prediction afterwards.
     */
    private val resumeRunnable = Runnable { setPredicting(true) }

    /**
     * The flag is always set, but the runner is only started or stopped when its running state
     * differs, so repeated calls do not restart it.
     */
    fun setPredicting(start: Boolean){
        MyLogger.instance.log(this, "\uD83E\uDDE0 Set predicting: ${start}")
        isPredicting = start

        if(start && !timedRunner.isRunning){
            timedRunner.start()
        }else if(!start && timedRunner.isRunning){
            timedRunner.stop()
        }
    }

    init {
        state = LocationState.getInstance()

        routeStateBroadcastIdentifier = StringUtil.getRandomString(10)
        // A Stopped route state stops location updates, which also turns prediction off and stops
        // the runner.
        RouteStateBroadcastCenter.register(context, routeStateBroadcastIdentifier){ state ->
            if(state == RouteStateBroadcastCenter.State.Stopped){
                this.stopLocationUpdates()
            }
        }
    }

    override fun locationWasUpdated(location: Location?) {

        if (location == null) {
            return
        }

        // Each fix gets its own coroutine, so work for two close fixes can overlap.
        CoroutineScope(Dispatchers.IO).launch {

            try {
                // Repository errors are only logged, so a failed insert does not block the state
                // update below.
                if(AppConfig.TRACK_LOCATION) {
                    val repository = LocationTrackingRepository()
                    repository.insert(LocationEvent(location))
                }
            } catch (e: Exception) {
                MyLogger.instance.log(this, e)
            }


            // Update the prediction state on the default dispatcher
            withContext(Dispatchers.Default){
                try {
                    // The state is updated before choosing what to send, so the runner predicts
                    // from this fix.
                    this@LocationPredictionService.state.update(location)
                }catch (e: Exception){
                    MyLogger.instance.log(this, "Failed storing location update: ${e.localizedMessage}")
                }
            }


            // When not predicting, or the app is inactive, the raw fix is sent straight to
            // listeners as Live.
            if(isPredicting() && MyApplication.applicationIsActive){

                MyLogger.instance.log(
                    this, """
             Location was updated: ${LocationHistory.getInstance().logLocation(location)}
             Interval: ${LocationHistory.getInstance().getUpdateInterval()}
             """.trimIndent()
                )

                // The runner stops itself on ticks where prediction was off, so it is restarted
                // here once prediction is on again.
                if (!timedRunner.isRunning) {
                    timedRunner.start()
                }

                // Only the first fix is sent directly; later fixes just overwrite lastSendLocation
                // and leave sending to the runner.
                if (lastSendLocation == null) {
                    var snappedLocation = snapAndUpdateHeading(location).location!!
                    callListenersWithLocationUpdate(snappedLocation, Method.Live)
                } else {
                    lastSendLocation = location
                }
                liveLocation = location

            }else{
                callListenersWithLocationUpdate(location, Method.Live)
            }

        }
    }



    /* Timed runner */
    val timedRunnerHandlers: TimedRunner.TimedRunnerHandlers

    init {
        timedRunnerHandlers = object : TimedRunner.TimedRunnerHandlers {
            var running = false
            override fun started() {}
            override fun stopped() {}
            // Runs every UPDATE_INTERVAL ms. Prediction being off or permission being denied stops
            // the runner; an inactive app only skips this tick.
            override fun run(): TimedRunner.Result {

                if(!isPredicting()){
                    timedRunner.stop()
                   return TimedRunner.Result.Failure
                }

                if(permissionIsDenied()){
                    timedRunner.stop()
                    return TimedRunner.Result.Failure
                }

                // Skip this run while the application is not active
                if(!MyApplication.applicationIsActive){
                    return TimedRunner.Result.Failure
                }

                running = true

                MyLogger.instance.log(this, "Running timed runner in thread")

                val time = state.getCurrentTime()
                val logger = TimeLogger()

                val route = FollowRouteService.getInstance(baseContext).activeRoute
                // Reads what an earlier tick stored under its own time plus PREDICTION_TIME.
                val predicted = PredictionStore.getInstance().getPredictedLocation(time)

                // Check if we have a predicted location
                if (predicted != null) {

                    // Predictions already snapped are sent unchanged; others are snapped now and
                    // labelled Snapped, or Stored if snapping failed.
                    if(predicted.predicted && predicted.snapped){

                        callListenersWithLocationUpdate(predicted.location, Method.Predicted)

                        MyLogger.instance.log(
                            this,
                            "\uD83D\uDEB2 Sending predicted location update ${
                                LocationHistory.getInstance().logLocation(predicted.location)
                            } bearing: ${predicted.location.bearing}"
                        )

                    }else{
                        val snapResult = snapAndUpdateHeading(predicted.location)
                        callListenersWithLocationUpdate(snapResult.location!!, if (snapResult.snapped) Method.Snapped else Method.Stored)
                    }


                } else if (liveLocation != null) {
                    // With no stored prediction, the live fix is snapped and sent, labelled Live
                    // if snapping failed.
                    val snapResult = snapAndUpdateHeading(liveLocation!!)
                    callListenersWithLocationUpdate(snapResult.location!!, if (snapResult.snapped) Method.Snapped else Method.Live)
                } else if (liveLocation == null) {
                    // No fix yet: updates are requested, the last known location is sent if there
                    // is one, and no prediction is made this tick.
                    startLocationUpdates()
                    running = false

                    lastLocation?.also { lastKnownLocation ->
                        callListenersWithLocationUpdate(
                            lastKnownLocation,
                            Method.Live
                        )
                    }

                    return TimedRunner.Result.Failure
                }

                // Start predicting
                val forTheTime = time + PREDICTION_TIME

                logger.start("getPredictedLocation")
                val predictedLocation : PredictedLocation? = LocationState.getInstance().getPredictedLocation(forTheTime, route)
                logger.stop()

                // Check if we are low on memory
                if(MyApplication.availableMemory.lowMemory){
                    MyLogger.instance.log(this, "Low memory: ${MyApplication.availableMemory.availMem} left")
                }

                // Pause when predicting takes longer than PREDICTION_TIME or memory is low
                if (logger.getExecutionTime() > (PREDICTION_TIME) || MyApplication.availableMemory.lowMemory) {
                    MyLogger.instance.log(
                        this,
                        "\u203C\uFE0F Pausing prediction service, time to predict is to long. Possibly indicating CPU overload retry after: ${
                            PREDICTION_TIME * 3
                        }ms \u23F1\uFE0F"
                    )

                    // Stop predicting and resume after three times PREDICTION_TIME
                    setPredicting(false)

                    // Posted on the main looper, so the resume runs on the UI thread, not the
                    // runner's thread.
                    resumeHandler.postDelayed(resumeRunnable, (PREDICTION_TIME * 3).toLong())

                }

                // Store the location in a temporary storage
                if(predictedLocation != null && predictedLocation.predicted && predictedLocation.location != null) {
                    PredictionStore.getInstance().store(forTheTime, predictedLocation)
                }

                running = false

                return TimedRunner.Result.Success

            }
        }
    }

    /**
     * Declared after timedRunnerHandlers because property initializers run in order and the
     * handlers must exist first.
     */
    var timedRunner = TimedRunner(UPDATE_INTERVAL, 0, timedRunnerHandlers, Thread.NORM_PRIORITY)

    /* Methods */
    internal fun snapAndUpdateHeading(location: Location): SnapToRouteResult {

        // Default result wraps the unchanged input and is returned when no route is active.
        var snapResult = SnapToRouteResult(location)

        var snapped = false
        var newLocation = location

        // Snapping happens only with an active route, using the direction
        // DirectionDetectionService detects.
        if (FollowRouteService.getInstance() != null
            && FollowRouteService.getInstance()!!.activeRoute != null
        ) {
            snapResult =
                snapToRouteLocationService.snapLocationToRoute(location, DirectionDetectionService.getInstance().attemptDetect())
            snapped = snapResult.snapped
            newLocation = snapResult.location!!
        }

        // The bearing is written onto the Location object itself, so the caller's object changes
        // when no snap occurs.
        if (!snapped) {
            newLocation.bearing = bearingUtil.getBearing().toFloat()
        }

        return snapResult
    }

    /**
     * Notifies the listener if one is set, always updates the geofence service, and records what
     * was sent.
     */
    internal fun callListenersWithLocationUpdate(location: Location, method: Method) {

        if (listener != null) {
            listener!!.userLocationUpdated(location, method)
        }

        geofenceService.updateUserLocation(location)

        lastSendLocation = location
    }


    override fun startLocationUpdates() {
        MyLogger.instance.log(this, "\uD83C\uDF0E LocationPredictionService STARTLocationUpdates")
        super.startLocationUpdates()
    }

    override fun stopLocationUpdates() {
        MyLogger.instance.log(this, "\uD83C\uDF0E LocationPredictionService STOPLocationUpdates")

        super.stopLocationUpdates()
        // Clearing the flag also makes a runner tick that is already scheduled stop itself.
        setPredicting(false)

        timedRunner?.stop()
        resumeHandler.removeCallbacks(resumeRunnable)
    }

    override fun destroy(){
        // The broadcast registration and any pending resume are removed before the parent cleans
        // up.
        RouteStateBroadcastCenter.unRegister(routeStateBroadcastIdentifier)
        resumeHandler.removeCallbacks(resumeRunnable)
        super.destroy()
    }

}
