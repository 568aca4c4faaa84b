/*
 * Carries three nullable strings, id, rcn_ref and type, and copies them through a Parcel in that
 * fixed order, rebuilt by CREATOR through the Parcel constructor.
 */
package models.routestack.waypoints

import android.os.Parcel
import android.os.Parcelable

/**
 * Created for individual waypoint properties.
 */
class WaypointProperty(
    var id:String? = null,
    var rcn_ref:String? = null,
    var type:String? = null
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * These strings are written inline inside a RoutestackWaypoints parcel after its presence
     * flag, so any field added here must be read in the constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(rcn_ref)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<WaypointProperty> {
        override fun createFromParcel(parcel: Parcel): WaypointProperty {
            return WaypointProperty(parcel)
        }

        override fun newArray(size: Int): Array<WaypointProperty?> {
            return arrayOfNulls(size)
        }
    }
}
