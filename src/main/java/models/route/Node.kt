/*
 * Holds a route node with an optional id, optional waypoint geometry, a numeric nid, a loc array
 * of doubles and an optional num, and parcels them for Android. writeToParcel and the private
 * constructor must keep one field order: id, geometry flag and fields, nid, loc length and values,
 * num.
 */
package models.route

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import models.routestack.waypoints.RoutestackWaypointGeometry

class Node(
    @SerializedName("_id")
    var id: String? = null,
    var geo: RoutestackWaypointGeometry? = null,
    var nid: Long = 0,
    var loc: Array<Double>,
    var num: String? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        // presence flag precedes the optional geometry
        if (parcel.readInt() == 0) null else RoutestackWaypointGeometry.CREATOR.createFromParcel(parcel),
        parcel.readLong(),
        parcel.let { p ->
            Array<Double>(parcel.readInt()) { p.readDouble() }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        val geometry = geo
        if (geometry == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The geometry's fields go inline with no class tag, so the reader calls
            // RoutestackWaypointGeometry.CREATOR directly.
            geometry.writeToParcel(parcel, flags)
        }
        parcel.writeLong(nid)
        // The length goes first so the reader can size the array before reading each double; an
        // empty loc writes just 0.
        parcel.writeInt(loc.size)
        for (i in loc.indices)
            parcel.writeDouble(loc[i])
        parcel.writeString(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Node> {
        override fun createFromParcel(parcel: Parcel): Node {
            return Node(parcel)
        }

        override fun newArray(size: Int): Array<Node?> {
            return arrayOfNulls(size)
        }
    }
}
