@file:JvmName("LocationExtensions")

package lib.utils

import android.location.Location

import lib.maps.LatLng

/*
 * Conversions between android Location, the app's LatLng and the map libraries' LatLng. Only
 * latitude and longitude are carried over.
 */

fun getLatLng(location: Location): LatLng = LatLng(location.latitude, location.longitude)

@JvmName("locationGetLatLng")
fun Location.getLatLng(): LatLng = LatLng(latitude, longitude)

val Location.latLng: LatLng
    @JvmName("locationLatLng") get() = LatLng(latitude, longitude)

fun getLocation(latLng: LatLng): Location = latLng.toLocation()

@JvmName("latLngGetLocation")
fun LatLng.getLocation(): Location = toLocation()

fun com.google.android.gms.maps.model.LatLng.getUniversal(): LatLng = LatLng(latitude, longitude)
