/*
 * Combines an int id, a type string and two optional nested objects for Parcel transfer: each
 * nested object is written as a 0 or 1 flag followed, when present, by its own data, and the
 * Parcel constructor reads that sequence back through the nested CREATORs.
 */
package models.routestack.waypoints

import android.os.Parcel
import android.os.Parcelable

/**
 * Created for individual routing points
 */
data class RoutestackWaypoints(
    var id:Int = 0,
    @JvmField var type:String? = null,
    @JvmField var geometry:RoutestackWaypointGeometry? = null,
    var properties:WaypointProperty? = null
) : Parcelable{

    /**
     * Kotlin evaluates these arguments left to right, so each read lines up with the write order,
     * and the geometry must consume exactly its own bytes before the properties flag is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        if(parcel.readInt() == 0){null}else{RoutestackWaypointGeometry.createFromParcel(parcel)},
        if(parcel.readInt() == 0){null}else{ WaypointProperty.createFromParcel(parcel)}

    ){

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(type)
        if(geometry == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            geometry!!.writeToParcel(parcel, flags)
        }

        if(properties == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            properties!!.writeToParcel(parcel, flags)
        }

    }


    companion object CREATOR : Parcelable.Creator<RoutestackWaypoints> {
        override fun createFromParcel(parcel: Parcel): RoutestackWaypoints {
            return RoutestackWaypoints(parcel)
        }

        override fun newArray(size: Int): Array<RoutestackWaypoints?> {
            return arrayOfNulls(size)
        }
    }
}
