/*
 * Holds one opening window as three required strings and writes them to an Android Parcel in the
 * order day, start, end, which the creator reads back in that same order.
 */
package models.routestack

import android.os.Parcel
import android.os.Parcelable

data class OpeningHour (
    @JvmField var day: String,
    @JvmField var start: String,
    @JvmField var end: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<OpeningHour> {
        override fun createFromParcel(parcel: Parcel): OpeningHour {
            // Each readString is forced non-null, so a parcel with a null at any of the three
            // positions throws here instead of producing an OpeningHour.
            return OpeningHour(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<OpeningHour?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(day)
        parcel.writeString(start)
        parcel.writeString(end)
    }
}
