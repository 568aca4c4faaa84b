/*
 * Carries a geometry type and an optional nested list of coordinate values, and moves both through
 * an Android Parcel. writeToParcel emits the type, a presence flag, the outer count, then for each
 * inner list its count followed by its doubles. createFromParcel must read exactly that sequence
 * in the same order, so any change to one method needs the matching change in the other.
 */
package models.routestack

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class RoutestackGeometry (
    var type: String? = null,
    @JvmField var coordinates: ArrayList<ArrayList<Double>>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RoutestackGeometry> {
        override fun createFromParcel(parcel: Parcel): RoutestackGeometry {
            val type = parcel.readString()

            val coordsExists = parcel.readInt()

            var coord: ArrayList<ArrayList<Double>>? = null
            // Any nonzero flag counts as present. With 0 no counts follow and coordinates stays
            // null, which is kept distinct from an empty list.
            if (coordsExists != 0) {
                val coordSize = parcel.readInt()
                coord = ArrayList(coordSize)
                for (i in 0 until coordSize) {
                    val coordList = ArrayList<Double>()
                    // Each inner list carries its own length, so tuples may differ in size; for
                    // example [[1.0,2.0],[3.0]] is written as 1, 2, 2, 1.0, 2.0, 1, 3.0.
                    val innerCoordSize = parcel.readInt()
                    for (j in 0 until innerCoordSize) {
                        coordList.add(parcel.readDouble())
                    }
                    coord.add(coordList)
                }
            }

            return RoutestackGeometry(type, coord)
        }

        override fun newArray(size: Int): Array<RoutestackGeometry?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)

        // A leading 0/1 flag marks whether the coordinates list is present
        if (coordinates == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(coordinates!!.size)
            coordinates!!.forEach {
                parcel.writeInt(it.size)
                it.forEach { k ->
                    parcel.writeDouble(k)
                }
            }
        }
    }
}
