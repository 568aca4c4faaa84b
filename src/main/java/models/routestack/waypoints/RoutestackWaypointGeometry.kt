/*
 * Holds a type string and an optional list of doubles and copies them through a Parcel, with
 * createFromParcel reading fields in the order writeToParcel writes them.
 */
package models.routestack.waypoints

import android.os.Parcel
import android.os.Parcelable

/**
 * Created for waypoint geometry data.
 */
class RoutestackWaypointGeometry(
    @JvmField var type:String? = null,
    @JvmField var coordinates:ArrayList<Double>? = null

):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)

        // Flag 0 stands for a null list, so it comes back as null, while an empty list writes flag
        // 1 and size 0 and comes back empty.
        if(coordinates == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(coordinates!!.size)
            for(item in coordinates!!){
                parcel.writeDouble(item)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<RoutestackWaypointGeometry> {
        override fun createFromParcel(parcel: Parcel): RoutestackWaypointGeometry {


            return RoutestackWaypointGeometry(
                parcel.readString(),
                if(parcel.readInt() == 0){null}else{
                    // The size prefix tells the reader how many doubles follow; for flag 1, size 2
                    // and values 3.5 and 4.0, the result is [3.5, 4.0].
                    val size = parcel.readInt()
                    val arrayList = ArrayList<Double>(size)
                    for(i in 0 until size) arrayList.add(parcel.readDouble())

                    arrayList
                }
            )
        }

        override fun newArray(size: Int): Array<RoutestackWaypointGeometry?> {
            return arrayOfNulls(size)
        }
    }
}
