/*
 * Holds a brand's id, name and optional logo and flattens them into a Parcel: writeToParcel writes
 * id, name, a 0/1 logo flag and then the logo's fields, and the private constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package models.branding

import android.os.Parcel
import android.os.Parcelable
import models.route.RoutestackMedia

data class Branding(
    var id: String = "",
    @JvmField var name: String = "",
    var logo: RoutestackMedia? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString() as String,
        parcel.readString() as String,
        // presence flag precedes the optional logo
        if (parcel.readInt() == 0) null else RoutestackMedia.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Copying the var into a local lets the null check smart-cast it for the write below.
        val media = logo
        if (media == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The logo's fields go inline with no class tag, so the constructor reads them back
            // through RoutestackMedia.CREATOR directly.
            media.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Branding> {
            override fun createFromParcel(parcel: Parcel): Branding {
                return Branding(parcel)
            }

            override fun newArray(size: Int): Array<Branding?> {
                return arrayOfNulls(size)
            }
        }
    }
}
