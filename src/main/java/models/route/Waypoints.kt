/*
 * Holds a geometry type and an optional list of coordinate lists, parcelling them as type, a 0/1
 * presence flag, then the outer count followed by each inner list's count and its doubles.
 */
package models.route

import android.os.Parcel
import android.os.Parcelable

data class Waypoints(
    var type: String? = null,
    var coordinates: List<List<Double>>? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        // presence flag precedes the optional coordinate list
        if (parcel.readInt() == 0) null else parcel.let { p ->
            List<List<Double>>(parcel.readInt()) {
                val n = n@{ p: Parcel ->
                    List<Double>(parcel.readInt()) {
                        p.readDouble()
                    }
                }

                n(p)
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        if (coordinates == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(coordinates!!.size)
            coordinates!!.forEach {
                parcel.writeInt(it.size)
                it.forEach { num ->
                    parcel.writeDouble(num)
                }
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Waypoints> {
        override fun createFromParcel(parcel: Parcel): Waypoints {
            return Waypoints(parcel)
        }

        override fun newArray(size: Int): Array<Waypoints?> {
            return arrayOfNulls(size)
        }
    }
}
