/*
 * Holds one position or heading sample, built either from separate values or from an Android
 * Location, and can turn itself back into a Location with provider "tracking". Altitude, accuracy,
 * speed and date stay null when absent and are copied back into the Location only when set.
 */
package services.follow_route.predication.data

import android.location.Location
import java.util.Date

class LocationEvent {

    enum class EventType {
        Location,
        Bearing,
        Invalid
    }

    var lat: Double = 0.0
    var long: Double = 0.0
    var bearing: Float = 0f
    var altitude: Double? = null
    var accuracy: Float? = null
    var date: Date? = null
    var send : Boolean = false
    var speed: Float? = null

    constructor(lat: Double, long: Double, date: Date? = null, bearing : Float, altitude: Double? = null, accuracy: Float? = null, speed: Float? = null) {
        this.lat = lat
        this.long = long
        this.date = date
        this.bearing = bearing
        this.altitude = altitude
        this.accuracy = accuracy
        this.speed = speed
    }

    constructor(location: Location) {
        this.lat = location.latitude
        this.long = location.longitude
        this.date = Date(location.time)
        this.bearing = location.bearing

        this.altitude = location.altitude
        this.accuracy = location.accuracy
        // Speed is copied only when the fix reports one, so an event without a reported speed
        // keeps null here.
        if (location.hasSpeed()) this.speed = location.speed
    }

    val timestamp : Long? get() {
        return date?.time
    }

    val eventType : EventType get() {
        // A coordinate of exactly 0.0, 0.0 marks an event that carries only a bearing; any other
        // pair counts as a location.
        if(lat == 0.0 && long == 0.0) return EventType.Bearing
        return EventType.Location
    }

    val location : Location get() {
        val location = Location("tracking")
        location.latitude = lat
        location.longitude = long
        location.bearing = bearing

        this.date?.let { location.time = it.time }

        altitude?.let { location.altitude = it }
        accuracy?.let { location.accuracy = it }
        speed?.let { location.speed = it }

        return location
    }

    val time : Long get() {
        // Unlike timestamp, this never returns null: an undated event reports the current clock
        // time, so two reads can differ.
        return this.date?.time ?: System.currentTimeMillis()
    }

}
