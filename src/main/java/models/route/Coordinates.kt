/*
 * Holds one route point as longitude, latitude, an optional junction number and a node id, turns
 * it into an Android Location, and parcels the four fields as lon, lat, junction_number, node_id,
 * which the private constructor reads back in that order.
 */
package models.route

import android.location.Location
import android.os.Parcel
import android.os.Parcelable

class Coordinates(
    @JvmField var lon: Double,
    @JvmField var lat: Double,
    @JvmField var junction_number: String?,
    @JvmField var node_id: String
) : Parcelable {

    /**
     * Builds a new Location under the provider name "routestack" with only latitude and longitude
     * set; every other field keeps Location's defaults.
     */
    fun getLocation(): Location {
        val loc = Location("routestack")
        loc.latitude = lat
        loc.longitude = lon

        return loc
    }


    private constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString() as String
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lon)
        parcel.writeDouble(lat)
        parcel.writeString(junction_number)
        parcel.writeString(node_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Coordinates> {
        override fun createFromParcel(parcel: Parcel): Coordinates {
            return Coordinates(parcel)
        }

        override fun newArray(size: Int): Array<Coordinates?> {
            return arrayOfNulls(size)
        }
    }


}
