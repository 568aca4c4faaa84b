/*
 * Trip pairs a total distance with a list of RouteLeg. It is built either from JSON through Gson
 * or from a Parcel. The Parcel form is the distance, the number of legs, then each leg written
 * inline. There are no null flags, so neither field may be null.
 */
package models.route.plan

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

class Trip(@JvmField var distance: Double, @JvmField var legs: List<RouteLeg>): Parcelable {

    /**
     * Each leg is read straight through RouteLeg's Parcel constructor into an array, and that
     * array is then spread into an ArrayList.
     */
    constructor(parcel: Parcel) : this(
        distance = parcel.readDouble(),
        legs = arrayListOf(
            *Array(parcel.readInt()) { _ ->
                RouteLeg(parcel)
            },
        ),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(distance)
        // The count comes before the legs so the reader knows how many RouteLeg records to read.
        // Zero legs gives an empty list.
        parcel.writeInt(legs.size)
        legs.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object {
        fun fromJson(json: String): Trip {
            return Gson().fromJson(json, Trip::class.java)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Trip> = object : Parcelable.Creator<Trip> {
            override fun createFromParcel(parcel: Parcel): Trip = Trip(parcel)

            override fun newArray(size: Int): Array<Trip?> = arrayOfNulls(size)
        }
    }
}
