/*
 * RoutePlan holds a route summary: distance, duration, weight fields, geometry and a list of Leg.
 * It can be built from JSON through Gson, where the JSON key weight_name fills weightName. It can
 * also be copied through a Parcel. Nullable numbers carry a presence flag, the strings are written
 * directly, and the legs list is a flag, then a count, then each Leg in turn.
 */
package models.route.plan

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class RoutePlan(
    @JvmField var distance: Double? = null,
    @JvmField var duration: Double? = null,
    @SerializedName("weight_name")
    var weightName: String? = null,
    var weight: String? = null,
    var geometry: String? = null,
    var legs: ArrayList<Leg>? = null
): Parcelable {
    companion object {
        /**
         * A new Gson is made on each call. Every constructor parameter has a default, so JSON
         * fields that are missing stay null.
         */
        fun fromJson(json: String): RoutePlan {
            return Gson().fromJson(json, RoutePlan::class.java)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<RoutePlan> = object : Parcelable.Creator<RoutePlan> {
            override fun createFromParcel(parcel: Parcel) = RoutePlan(parcel)
            override fun newArray(size: Int): Array<RoutePlan?> = arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        distance = when (parcel.readInt()) {
            0 -> null
            else -> parcel.readDouble()
        },
        duration = if (parcel.readInt() == 0) null else parcel.readDouble(),
        weightName = parcel.readString(),
        weight = parcel.readString(),
        geometry = parcel.readString(),
        legs = if (parcel.readInt() == 0) null else {
            val list = ArrayList<Leg>()
            (0 until parcel.readInt()).forEach { _ ->
                list.add(parcelableCreator<Leg>().createFromParcel(parcel))
            }
            list
        },
    )
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        when (distance) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1); parcel.writeDouble(distance!!)
            }
        }
        when (duration) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1); parcel.writeDouble(duration!!)
            }
        }
        parcel.writeString(weightName)
        parcel.writeString(weight)
        parcel.writeString(geometry)
        // The order here, flag then size then each leg, must match what the Parcel constructor
        // reads.
        when (legs) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(legs!!.size)
                legs!!.forEach { it.writeToParcel(parcel, flags) }
            }
        }
    }

    override fun describeContents() = 0
}
