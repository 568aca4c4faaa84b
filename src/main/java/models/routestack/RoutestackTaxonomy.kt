/*
 * Pairs a taxonomy id with its value and parcels them as two strings, read back in the same order.
 */
package models.routestack

import android.os.Parcel
import android.os.Parcelable

class RoutestackTaxonomy(
    @JvmField var id: String = "",
    @JvmField var value: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.value)
    }

    companion object CREATOR : Parcelable.Creator<RoutestackTaxonomy> {
        /**
         * Both strings are asserted non-null with !!; writing never produces null because both
         * fields are non-null Strings.
         */
        override fun createFromParcel(parcel: Parcel): RoutestackTaxonomy {
            return RoutestackTaxonomy(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RoutestackTaxonomy?> {
            return arrayOfNulls(size)
        }
    }
}
