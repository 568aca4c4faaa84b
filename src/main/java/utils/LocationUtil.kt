/*
 * Small factories for Android Location objects: a null-safe copy, and one built from a latitude
 * and longitude.
 */
package utils

import android.location.Location

object LocationUtil {

    @JvmStatic
    fun clone(locationToClone: Location?): Location? {
        // Null input gives null; otherwise the copy takes the source's fields through set and the
        // explicit assignments below.
        if (locationToClone == null) return null

        val clonedLocation = Location("cloned")
        clonedLocation.set(locationToClone)
        clonedLocation.accuracy = locationToClone.accuracy
        clonedLocation.bearing = locationToClone.bearing
        clonedLocation.time = locationToClone.time
        clonedLocation.speed = locationToClone.speed
        return clonedLocation
    }

    @JvmStatic
    fun from(lat: Double, lng: Double): Location {
        // Only latitude and longitude are set; every other field keeps the Location defaults.
        val location = Location("cloned")
        location.longitude = lng
        location.latitude = lat
        return location
    }
}
