/*
 * Holds a latitude and longitude pair that converts to and from Android Location, MapLibre/Mapbox
 * and Google Maps coordinate types. It is Parcelable, writing latitude and then longitude.
 */
package lib.maps

import android.location.Location
import android.os.Parcel
import android.os.Parcelable

class LatLng(var latitude: Double, var longitude: Double) : Parcelable {
    constructor(location: Location) : this(location.latitude, location.longitude) {}
    constructor(location: com.mapbox.mapboxsdk.geometry.LatLng) : this(location.latitude, location.longitude) {}
    constructor(location: com.google.android.gms.maps.model.LatLng) : this(location.latitude, location.longitude) {}

    fun toLibre(): com.mapbox.mapboxsdk.geometry.LatLng {
        return com.mapbox.mapboxsdk.geometry.LatLng(latitude, longitude)
    }

    fun toMaps(): com.google.android.gms.maps.model.LatLng {
        return com.google.android.gms.maps.model.LatLng(latitude, longitude)
    }

    fun toLocation(): Location {
        // The provider name "LatLng" only labels the Location; just its coordinates are set.
        val location = Location("LatLng")
        location.latitude = latitude
        location.longitude = longitude
        return location
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel: latitude first, then
     * longitude.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    class Creator : Parcelable.Creator<LatLng> {
        override fun createFromParcel(`in`: Parcel): LatLng {
            return LatLng(`in`.readDouble(), `in`.readDouble())
        }

        override fun newArray(size: Int): Array<LatLng?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatLng> = Creator()
    }
}
