/*
 * RouteLeg describes one step of a route: an ID, an optional distance, optional start and end
 * Coordinates, an instruction and a points string. It turns the endpoints into Android Location
 * objects on demand. It is copied through a Parcel in a fixed field order, and each nullable
 * number or Coordinates gets a leading int flag so the reader knows whether a value follows.
 */
package models.route.plan

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import models.route.Coordinates

class RouteLeg(
    @JvmField var ID: Int = 0,
    @JvmField var distance: Double? = null,
    @JvmField var from: Coordinates?,
    @JvmField var to: Coordinates?,
    @JvmField var instruction: String? = null,
    @JvmField var points: String? = null
): Parcelable {

    /**
     * Builds a new Location on every read, so changing the returned object leaves from untouched.
     * It throws if from is null.
     */
    val fromLocation: Location get() {
        return latLongToLocation(this.from!!.lat,this.from!!.lon)
    }

    val toLocation: Location get() {
        return latLongToLocation(this.to!!.lat,this.to!!.lon)
    }

    private fun latLongToLocation(latitude: Double, longitude: Double): Location {
        val loc = Location("")
        loc.longitude = longitude
        loc.latitude = latitude
        return loc
    }

    /**
     * Each when reads the presence flag first: 0 means the field stays null, and any other value
     * means its data comes next. This must match writeToParcel step for step.
     */
    constructor(parcel: Parcel) : this(
        ID = parcel.readInt(),
        distance = when (parcel.readInt()) {
            0 -> null
            else -> parcel.readDouble()
        },
        from = when (parcel.readInt()) {
            0 -> null
            else -> Coordinates.createFromParcel(parcel)
        },
        to = when (parcel.readInt()) {
            0 -> null
            else -> {
                Coordinates.createFromParcel(parcel)
            }
        },
        instruction = parcel.readString(),
        points = parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ID)
        // A distance of 12.5 is written as 1 then 12.5, and a null distance as a single 0.
        when (distance) {
            null -> parcel.writeInt(0)
            else -> { parcel.writeInt(1); parcel.writeDouble(distance!!) }
        }
        // The endpoints are flattened by Coordinates' own writeToParcel and read back by
        // Coordinates.createFromParcel.
        when (from) {
            null -> parcel.writeInt(0)
            else -> { parcel.writeInt(1); from!!.writeToParcel(parcel, flags) }
        }
        when (to) {
            null -> parcel.writeInt(0)
            else -> { parcel.writeInt(1); to!!.writeToParcel(parcel, flags) }
        }
        // The strings need no flag, because writeString and readString carry null themselves.
        parcel.writeString(instruction)
        parcel.writeString(points)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RouteLeg> {
        override fun createFromParcel(parcel: Parcel) = RouteLeg(parcel)
        override fun newArray(size: Int): Array<RouteLeg?> = arrayOfNulls(size)
    }
}
