/*
 * Replays recorded location and bearing data from a CSV asset as if it came from a live location
 * provider. The single instance, reached through getInstance, reads and sorts the rows once, at
 * construction. start records a real start time and schedules a repeating scan on the main looper.
 * Each scan maps the wall clock onto the recording's timeline and sends every unsent event whose
 * time has passed, either to the registered LocationCallbacks or to BearingUtil. stop ends the
 * scan loop, and start must be called again to resume.
 */
package lib.gps

import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.opencsv.CSVParserBuilder
import com.opencsv.CSVReader
import com.opencsv.CSVReaderBuilder
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Date
import kotlin.math.abs
import nl.daldalin.app.MyApplication
import services.follow_route.predication.data.LocationEvent
import utils.BearingUtil
import utils.MyLogger

class CSVLocationClient {

    private var startTime: Date? = null
    private var events: List<LocationEvent> = emptyList()
    private var lastSendLocation: Location? = null
    private val handler = Handler(Looper.getMainLooper())
    private val callbacks = mutableListOf<LocationCallback>()
    private var scanDelay = 50L

    // Kijk voor de volgende event, daar moet je eerst kijken op welke tijd je bent
    private val scanForNextEvent = object : Runnable {
        override fun run() {

            // Only replay events while started
            if (startTime != null) {
                val virtualTime = getVirtualTime()
                // A null timestamp counts as 0, so such an event is due on the first scan.
                var waitingQueue = events.filter { !it.send }.filter { (it.timestamp ?: 0) < virtualTime }

                // When more than one event is due, the scan has fallen behind, so the delay drops
                // by 1 ms per scan, down to 0.
                if (waitingQueue.size > 1) {
                    MyLogger.instance.log(this, "More then 1 event to run, needs more speed ${scanDelay}")
                    scanDelay = maxOf(scanDelay - 1, 0L)
                }

                // check for events ready to throw...
                waitingQueue.forEach {
                    when (it.eventType) {
                        LocationEvent.EventType.Location -> sendLocationUpdate(it.location)
                        LocationEvent.EventType.Bearing -> sendBearingUpdate(it.bearing)
                        else -> {}
                    }

                    // Marking each event sent stops later scans from replaying it, and stop does
                    // not clear these flags.
                    it.send = true
                }

            }

            // wait scanDelay ms before the next scan
            handler.postDelayed(this, scanDelay)
        }
    }

    init {
        events = readEventsFromFile("locations.csv")
    }

    fun isActive(): Boolean {
        return startTime != null
    }

    /**
     * Maps the wall clock onto the recording's timeline. With the first event at 1000, start at
     * 5000 and now at 5300, the result is 1000 + |4300 - 4000| = 1300. This needs a non-empty
     * event list and a started client.
     */
    fun getVirtualTime(): Long {
        val firstEventTime = events[0].timestamp!!
        val diff_start_first_event_time = abs(startTime!!.time - firstEventTime)
        val diff_now_and_first_event_time = abs(Date().time - firstEventTime)

        return firstEventTime + abs(diff_now_and_first_event_time - diff_start_first_event_time)
    }

    private fun sendBearingUpdate(bearing: Float) {
        MyLogger.instance.log(this, "🧭 Sending bearing update: ${bearing}")

        BearingUtil.instance.setBearing(bearing)
    }

    private fun readEventsFromFile(filename: String): List<LocationEvent> {
        val inputStream: InputStream =
            MyApplication.instance.assets.open(filename)
        val events = mutableListOf<LocationEvent>()

        // Rows are separated by semicolons, and the reader skips the first skipEvents lines. The
        // header row is read and dropped separately only when nothing is skipped.
        val parser = CSVParserBuilder().withSeparator(';').build()
        val csvReader = CSVReaderBuilder(InputStreamReader(inputStream))
            .withCSVParser(parser).withSkipLines(skipEvents).build()


        // Skip first row
        if (skipEvents == 0) csvReader.readNext()

        var line: Array<String>?
        while ((csvReader.readNext().also { line = it }) != null) {

            line?.let { ll ->
                try {
                    // Column 0 is ignored, and column 3 is parsed as epoch milliseconds. A row
                    // with a missing or non-numeric required column is logged and left out.
                    events.add(
                        LocationEvent(
                            lat = ll[1].toDouble(),
                            long = ll[2].toDouble(),
                            date = Date(ll[3].toDouble().toLong()),
                            bearing = ll[4].toFloat(),
                            accuracy = ll[5].toFloatOrNull(),
                            speed = ll[6].toFloatOrNull()
                        )
                    )
                } catch (e: Exception) {
                    MyLogger.instance.log(this, e)
                }

            }

        }


        if (events.size > 1) {
            // Sorting by date makes events[0] the earliest row, which getVirtualTime takes as the
            // start of the timeline.
            events.sortBy { it.date }
        }

        csvReader.close()

        return events
    }

    companion object {
        private const val skipEvents: Int = 200

        private var _instance: CSVLocationClient? = null

        @JvmStatic
        fun getInstance(): CSVLocationClient {
            if (_instance == null) {
                _instance = CSVLocationClient()
            }

            return _instance!!
        }
    }

    fun start() {
        // A second start would post a second copy of the scan loop, so it returns early instead.
        if (startTime != null) return

        startTime = Date()

        // Start update loop
        handler.post(scanForNextEvent)
    }

    fun stop() {
        startTime = null
        handler.removeCallbacks(scanForNextEvent)
    }


    private fun sendLocationUpdate(location: Location) {

        callbacks.forEach {
            // Each callback receives its own LocationResult wrapping the same Location.
            val locationResult = LocationResult.create(arrayListOf(location))
            it.onLocationResult(locationResult)
        }

        MyLogger.instance.log(
            this,
            "🌎 Sending Location event from CSV File: ${location.latitude}, ${location.longitude}"
        )
        lastSendLocation = location
    }

    fun getLastLocation(): Location? {
        if (lastSendLocation != null) return lastSendLocation

        // Before anything has been replayed, the first location-type event in the file is
        // returned.
        val event = events.firstOrNull { it.eventType == LocationEvent.EventType.Location }

        return event?.location
    }

    fun requestLocationUpdates(callback: LocationCallback) {

        // A callback that is already registered is ignored. A new one immediately receives the
        // last known location, if there is one.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)

            val location = getLastLocation()
            if (location != null) {
                val locationResult = LocationResult.create(arrayListOf(location))
                callback.onLocationResult(locationResult)
            }

        }


    }

    /**
     * With a null or unknown callback, nothing is removed.
     */
    fun removeLocationUpdates(callback: LocationCallback? = null) {

        // Remove the callback
        if (callback != null && callbacks.contains(callback)) {
            callbacks.remove(callback)
            return
        }
    }
}
