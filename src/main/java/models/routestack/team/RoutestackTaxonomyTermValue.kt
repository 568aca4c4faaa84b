/*
 * Holds four nullable strings and passes them through an Android Parcel: writeToParcel writes nl,
 * en, fr and de in that fixed order, and CREATOR rebuilds the object with the Parcel constructor,
 * which reads them back in the same order.
 */
package models.routestack.team

import android.os.Parcel
import android.os.Parcelable

data class RoutestackTaxonomyTermValue (
    @JvmField var nl:String? = null,
    @JvmField var en:String? = null,
    @JvmField var fr:String? = null,
    @JvmField var de:String? = null
) : Parcelable {

    /**
     * Reads must follow the write order exactly, because swapping either side moves values between
     * fields without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nl)
        dest.writeString(en)
        dest.writeString(fr)
        dest.writeString(de)
    }

    companion object CREATOR : Parcelable.Creator<RoutestackTaxonomyTermValue> {
        override fun createFromParcel(parcel: Parcel): RoutestackTaxonomyTermValue {
            return RoutestackTaxonomyTermValue(parcel)
        }

        override fun newArray(size: Int): Array<RoutestackTaxonomyTermValue?> {
            return arrayOfNulls(size)
        }
    }
}
