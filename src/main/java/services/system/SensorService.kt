/*
 * Turns gravity and magnetometer readings into a smoothed compass heading and pushes it to
 * registered listeners at a fixed rate. The sensor callback computes an azimuth for the current
 * screen rotation, smooths it and appends it to a bounded buffer. A self-rescheduling main-thread
 * task averages that buffer every 500 ms and notifies listeners when the average moves at least 2
 * degrees. start registers the sensors and begins the task, stop unregisters them and halts it,
 * and setBearing bypasses the sensors with a fixed value. The companion object holds one shared
 * instance.
 */
package services.system

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.Surface
import android.view.WindowManager

import config.AppConfig

import java.util.Date
import java.util.TimerTask

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

import repository.LocationTrackingRepository

import services.follow_route.predication.data.LocationEvent

import utils.ConverterUtil
import utils.MyLogger

class SensorService private constructor(base: Context?, private val windowManager: WindowManager) : ContextWrapper(base) {
    private var listeners = ArrayList<SensorServiceListener>()
    internal var handler: Handler? = null
    private var sendBearingUpdateToListener: TimerTask? = null
    private var timerStopped = false
    /**
     * Rolling buffer of smoothed headings in degrees; storeHeading keeps at most 10 entries.
     */
    private val lastFiveBearings: MutableList<Float> = ArrayList()
    /**
     * Fixed bearing from setBearing; once non-null, getLastKnownBearing returns it instead of the
     * buffer average.
     */
    private var tempFoobarHeader: Float? = null
    /**
     * Latest copies of each sensor's values; a heading is computed only when both are present.
     */
    private var mGravity: FloatArray? = null
    private var mMagnetic: FloatArray? = null
    /**
     * Running sine and cosine averages for smoothCompassValue; they persist across events.
     */
    private var lastSin = 0F
    private var lastCos = 0F
    private var compass_last_measured_bearing = 0F

    private val mSensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(e: SensorEvent) {

            // Accuracy 1 equals SensorManager.SENSOR_STATUS_ACCURACY_LOW; lastAccuracy is updated
            // only while listeners are registered.
            if (listeners.size != 0){
                lastAccuracy = e.accuracy
                if(e.accuracy == 1) {
                    for (output in listeners) {
                        output.lowAccuracyDetected(e.accuracy)
                    }
                }
            }
            if (e.sensor.type == Sensor.TYPE_GRAVITY) {
                // Cloned because the framework may reuse the event's value array for later events.
                mGravity = e.values.clone()
            }else if(e.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                mMagnetic = e.values.clone()
            }

            // Headings are computed only on magnetometer events, using the most recent gravity
            // sample, so the update rate follows that sensor.
            if (e.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                if(mGravity != null && mMagnetic != null) {

                    val R = FloatArray(9)

                    // getRotationMatrix returns false when the readings cannot yield a matrix;
                    // such events are dropped.
                    if (SensorManager.getRotationMatrix(R, null, mGravity, mMagnetic)) {
                        var angle: Float = 0F
                        val orientation = FloatArray(3)
                        val remapedR = FloatArray(9)

                        var rotation = 0
                        if (Build.VERSION.SDK_INT >= 30) {
                            var display: Display? = baseContext.display
                            if (display != null) {
                                rotation = display.rotation
                            } else {
                                rotation = windowManager.defaultDisplay.rotation
                            }
                        } else {
                            rotation = windowManager.defaultDisplay.rotation
                        }

                        // Remaps the axes to the screen's current rotation so the azimuth follows
                        // the displayed orientation; for example, ROTATION_90 maps device Y to X
                        // and minus X to Y.
                        when (rotation) {
                            Surface.ROTATION_0 -> SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Y, remapedR)
                            Surface.ROTATION_90 -> SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remapedR)
                            Surface.ROTATION_180 -> SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, remapedR)
                            Surface.ROTATION_270 -> SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, remapedR)
                        }

                        // remappedR:
                        // azimuth is the rotation around the Z axis.
                        // 0 = North, 90 = East, 180 = South, 270 = West
                        SensorManager.getOrientation(remapedR, orientation)
                        // Use z axis rotation
                        angle = orientation[0] // Range is -Pi -> Pi

                        /** Smoothing algorithms */
                        val smoothedAngle: Float = smoothCompassValue(angle)
                        /** End smoothing */

                        storeHeading(smoothedAngle)

                        compass_last_measured_bearing = smoothedAngle
                        // Set on the first successful heading, not in start.
                        isRunning = true
                    }
                }
            }
        }

        override fun onAccuracyChanged(e: Sensor, acc : Int) {
        }
    }

    private fun smoothCompassLowPass( angle: Float): Float {
        return angle + SMOOTHING_FACTOR_COMPASS * (angle - compass_last_measured_bearing)
    }
    /**
     * Averages on the unit circle, keeping 90% of the previous sine and cosine and adding 10% of
     * the new radian sample's, then atan2 returns degrees in -180..180. This avoids the wrap at
     * ±180: readings of 179 and -179 average near 180 rather than 0.
     */
    private fun smoothCompassValue( angle: Float): Float {
        lastSin = SMOOTHING_FACTOR_COMPASS * lastSin + (1 - SMOOTHING_FACTOR_COMPASS) * sin(angle.toDouble()).toFloat()
        lastCos = SMOOTHING_FACTOR_COMPASS * lastCos + (1 - SMOOTHING_FACTOR_COMPASS) * cos(angle.toDouble()).toFloat()
        return Math.toDegrees(atan2(lastSin, lastCos).toDouble()).toFloat()
    }

    fun getLastKnownBearing(): Float? {
        // When no fixed bearing is set, the average is taken over a copy of the buffer and may be
        // null.
        return if (tempFoobarHeader == null) ConverterUtil.calculateAverage(ArrayList(lastFiveBearings)) else tempFoobarHeader
    }

    interface SensorServiceListener {
        fun headingUpdated(heading: Float)
        fun lowAccuracyDetected(accuracy: Int)
    }

    /**
     * Each construction replaces the shared instance that getInstance returns afterwards.
     */
    init {
        instance = this
    }

    /**
     * Method are call to start the background calculating process
     * @see [updateHeading]
     * @see [storeHeading]
     **/
    fun start() {
        // With CSV_LOCATION enabled, no sensors are registered and no timer runs.
        if(AppConfig.CSV_LOCATION){
            return
        }
        timerStopped = false
        initSensors()
        startTimer()
    }

    /**
     * Sets a fixed bearing and passes it on to the listeners
     */
    fun setBearing(bearing: Float) {
        // Listeners are notified at once, and lastSendHeading is updated so the next timer update
        // compares against this value.
        tempFoobarHeader = bearing
        for (output in listeners) {
            output.headingUpdated(bearing)
        }
        lastSendHeading = bearing
    }

    internal fun startTimer() {
        // Here is set the interval (updateInterval) for sending the data when using a Buffer
        Handler(baseContext.mainLooper).post {
            if (timerStopped) return@post
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            if (sendBearingUpdateToListener != null && handler != null) {
                handler!!.removeCallbacks(sendBearingUpdateToListener!!)
            }
            sendBearingUpdateToListener = object : TimerTask() {
                override fun run() {
                    if (handler != null) {
                        handler!!.post {
                            // Rechecked because stop may run between posting and execution.
                            if (timerStopped) return@post
                            updateHeading()
                            startTimer()
                        }
                    }
                }
            }

            if (handler != null) {
                handler!!.postDelayed(sendBearingUpdateToListener!!, updateInterval.toLong())
            }
        }
    }

    fun addListener(listener: SensorServiceListener) {
        // Duplicates are ignored, so each listener is notified once per update.
        if (!listeners.contains(listener))
            listeners.add(listener)
    }

    fun removeListener(listener: SensorServiceListener) {
        if (listeners.contains(listener))
            listeners.remove(listener)
    }

    fun stop() {
        val sensorManager = applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager.unregisterListener(mSensorEventListener)
        isRunning = false
        // Any tick already posted sees this flag and returns without rescheduling.
        timerStopped = true
        if (handler != null) {
            handler!!.removeCallbacks(sendBearingUpdateToListener!!)
        }
    }

    private fun initSensors() {
        val sensorManager: SensorManager = applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val mAccelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)
        val mMagneticField: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

        if(mAccelerometer != null) {
            MyLogger.instance.log(this, "Gravity sensor available. (TYPE_GRAVITY)")
            // A missing sensor is only logged; without both sensors no heading is ever produced.
            sensorManager.registerListener(mSensorEventListener, mAccelerometer, SensorManager.SENSOR_DELAY_GAME)
        }else{
            MyLogger.instance.log(this, "Gravity sensor unavailable. (TYPE_GRAVITY)")
        }
        if(mMagneticField != null) {
            MyLogger.instance.log(this, "Magnetic field sensor available. (TYPE_MAGNETIC_FIELD)")
            sensorManager.registerListener(mSensorEventListener, mMagneticField, SensorManager.SENSOR_DELAY_GAME)
        }else{
            MyLogger.instance.log(this, "Magnetic field sensor unavailable. (TYPE_MAGNETIC_FIELD)")
        }
    }

    private fun storeHeading(heading: Float) {
        lastFiveBearings.add(heading)
        // Trims while the size is at least bufferSize (11), so adding an 11th value drops the
        // oldest and leaves the 10 newest, oldest first.
        while (lastFiveBearings.size >= bufferSize) {
            lastFiveBearings.removeAt(0)
        }
    }

    internal fun updateHeading() {
        val h = ConverterUtil.calculateAverage(lastFiveBearings)
        if (h != null) {
            // Do this for smoothing and accuracy
            val partA = abs(h - lastSendHeading)
            // Changes under 2 degrees are not sent. With 90 last sent, an average of 91.5 gives
            // 1.5 and is skipped, while 92.5 is sent. lastSendHeading stays unchanged, so small
            // drifts add up until they pass the threshold.
            if (partA < 2F)
                return
            for (output in listeners) {
                output.headingUpdated(h)
            }
            lastSendHeading = h

            // With TRACK_LOCATION on, each sent heading is stored with the current time and zeros
            // for the first two LocationEvent arguments.
            if(AppConfig.TRACK_LOCATION) {
                val repo =
                    LocationTrackingRepository()
                repo.insert(
                    LocationEvent(
                        0.0, 0.0,
                        Date(System.currentTimeMillis()), h
                    )
                )
            }
        }
    }

    companion object {

        @JvmField
        var lastAccuracy = 3
        @JvmField
        var instance: SensorService? = null
        var isRunning = false

        private const val bufferSize = 11
        /**
         * Last heading passed to listeners, shared across instances; it starts at 0.
         */
        var lastSendHeading = 0F
        /**
         * Tick period in milliseconds, converted to Long when scheduled.
         */
        private const val updateInterval = 500.0f // Update rate for purpose of this application

        /**
         * Weight kept from the previous smoothed value; at 0.9 each new reading contributes 10%.
         */
        private const val SMOOTHING_FACTOR_COMPASS = 0.9f

        @JvmStatic @Synchronized
        fun getInstance(base: Activity?, windowManager: WindowManager): SensorService {
            // A new instance registers itself through init; later calls ignore both arguments and
            // return the existing one.
            return if (instance == null) SensorService(base, windowManager) else instance!!
        }
    }
}
