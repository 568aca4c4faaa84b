/*
 * Describes one store purchase of a product, with its expiry, receipt, transaction and validation
 * state. It can travel between Android components as a Parcelable and can be read from JSON.
 * writeToParcel and the nested Creator must handle the same fields in the same order, because the
 * parcel holds values without names. fromJson logs the raw text and lets Gson fill the fields.
 */
package models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.GsonBuilder
import utils.Gson.BooleanTypeAdapter
import utils.MyLogger
import java.util.Date

class Purchase : Parcelable {

    @JvmField
    var id = 0

    @JvmField
    var product_id: String? = null

    /**
     * The last moment the purchase counts; User.activePurchases keeps a validated purchase only
     * while this is now or later.
     */
    @JvmField
    var valid_until: Date? = null

    @JvmField
    var platform: String? = null

    @JvmField
    var user_id = 0

    @JvmField
    var receipt: String? = null

    @JvmField
    var transaction_id: String? = null

    @JvmField
    var validated = false

    constructor(id: Int, product_id: String?, valid_until: Date?, platform: String?, user_id: Int, receipt: String?, transaction_id: String?, validated: Boolean) {
        this.id = id
        this.product_id = product_id
        this.valid_until = valid_until
        this.platform = platform
        this.user_id = user_id
        this.receipt = receipt
        this.transaction_id = transaction_id
        this.validated = validated
    }

    /**
     * Gson creates instances through this constructor, so keys missing from the JSON leave id 0,
     * user_id 0, validated false and every other field null.
     */
    constructor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(product_id)
        dest.writeSerializable(valid_until)
        dest.writeString(platform)
        dest.writeInt(user_id)
        dest.writeString(receipt)
        dest.writeString(transaction_id)
        // Stored as an int: true is 1 and false is 0. The reader treats any non-zero value as
        // true.
        dest.writeInt(if (validated) 1 else 0)
    }

    class Creator : Parcelable.Creator<Purchase> {
        override fun createFromParcel(`in`: Parcel): Purchase {
            // Arguments are evaluated left to right, so the reads run in constructor-parameter
            // order, and that order must equal the write order above. User's parcel code also
            // calls this mid-stream once for each nested purchase.
            return Purchase(
                    `in`.readInt(),
                    `in`.readString(),
                    `in`.readSerializable() as Date?,
                    `in`.readString(),
                    `in`.readInt(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Purchase?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Purchase> = Creator()

        @JvmStatic
        fun fromJson(json: String?): Purchase {
            MyLogger.instance.log(null, json)
            val gson = GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                    .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                    .create()
            return gson.fromJson(json, Purchase::class.java)
        }
    }
}
