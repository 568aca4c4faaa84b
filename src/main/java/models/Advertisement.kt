/*
 * Holds a parcelable advertisement whose image_url JSON key maps onto image. getEndDate parses
 * end_date in the yyyy-MM-dd HH:mm:ss pattern and falls back to the current time.
 */
package models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import enums.AdvertisementType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
data class Advertisement (
    @JvmField var id: Int = 0,
    @JvmField var start_date: String? = null,
    @JvmField var end_date: String? = null,
    @JvmField var title: String? = null,
    @JvmField var url: String? = null,
    @JvmField var type: AdvertisementType? = null,
    @JvmField var normal: String? = null,
    @JvmField var thumb: String? = null,
    @SerializedName("image_url") var image: String? = null
): Parcelable {

    fun getEndDate(): Date {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            // A null end_date returns the current time before parsing, and an unparseable value is
            // caught below and also ends with the current time.
            val date = format.parse(end_date ?: return Date())
            println(date)
            return date
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return Date()
    }
}
