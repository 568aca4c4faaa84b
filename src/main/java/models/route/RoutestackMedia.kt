/*
 * Holds a media item's url, title and id; Gson fills url from the JSON key "value", and the three
 * strings are parcelled in url, title, id order.
 */
package models.route

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RoutestackMedia(
    @SerializedName("value")
    @JvmField var url: String,
    @JvmField var title: String,
    var id: String
) : Parcelable {
    /**
     * All three are read back as non-null String, matching the non-null properties that
     * writeToParcel writes.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readString() as String
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoutestackMedia> {
        override fun createFromParcel(parcel: Parcel): RoutestackMedia {
            return RoutestackMedia(parcel)
        }

        override fun newArray(size: Int): Array<RoutestackMedia?> {
            return arrayOfNulls(size)
        }
    }
}
