/*
 * Maneuver holds a location array, the bearings before and after, and an optional type, and copies
 * them to and from an Android Parcel. writeToParcel writes the array length, each double, both
 * bearings and the type, and the Parcel constructor reads them back in that same order.
 */
package models.route.plan

import android.os.Parcel
import android.os.Parcelable

data class Maneuver(
    var location: Array<Double>,
    var bearing_before: Int = 0,
    var bearing_after: Int = 0,
    var type: String? = null
): Parcelable {

    /**
     * Reads must follow the same order as writeToParcel: the length first sizes the array, then
     * each double fills it.
     */
    constructor(parcel: Parcel) : this(
        location = Array(parcel.readInt()) { _ ->
            parcel.readDouble()
        },
        bearing_before = parcel.readInt(),
        bearing_after = parcel.readInt(),
        type = parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The length prefix lets the reader rebuild the array, so a two-element location is
        // written as 2 followed by two doubles.
        parcel.writeInt(location.size)
        location.forEach { parcel.writeDouble(it) }
        parcel.writeInt(bearing_before)
        parcel.writeInt(bearing_after)
        parcel.writeString(type)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Maneuver> {
        override fun createFromParcel(parcel: Parcel) = Maneuver(parcel)
        override fun newArray(size: Int): Array<Maneuver?> = arrayOfNulls(size)
    }
}
