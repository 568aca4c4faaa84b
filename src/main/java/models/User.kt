/*
 * Models a signed-in account with its profile, subscription dates, login provider and purchases,
 * and carries it between Android components as a Parcelable. activePurchases, hasRunningIAP and
 * getName work out their answers from the stored fields on each call. writeToParcel and the nested
 * Creator share one fixed field order. A 0 or 1 flag goes ahead of the nullable enums, the
 * purchase list and tester. Nested purchases reuse Purchase's own parcel format. fromJson cleans
 * up one form of empty date before Gson parses the text.
 */
package models

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.util.Strings
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import utils.Gson.BooleanTypeAdapter
import java.util.ArrayList
import java.util.Date

class User : Parcelable {
    enum class LoginType {
        email, facebook, google, apple
    }

    enum class UserType {
        freemium, premium, web
    }

    @JvmField
    var id = 0

    @JvmField
    var email: String? = null

    @JvmField
    var first_name: String? = null

    @JvmField
    var last_name: String? = null

    @JvmField
    var name: String? = null

    @JvmField
    var subscription_valid_until: Date? = null

    @JvmField
    var provider: LoginType? = null

    @JvmField
    var token: String? = null

    @JvmField
    var location: String? = null

    @JvmField
    var user_type: UserType? = null

    @JvmField
    var purchases: List<Purchase>? = null

    @JvmField
    @SerializedName("premium_since")
    var premiumSince: Date? = null

    @JvmField
    @SerializedName("created_at")
    var createdAt: Date? = null

    @JvmField
    @SerializedName("email_verified_at")
    var emailVerifiedAt: Date? = null

    @JvmField
    @SerializedName("bike_type")
    var bikeType: String? = null

    @JvmField
    @SerializedName("newsletter")
    var newsletter = false

    @JvmField
    @SerializedName("themes")
    var themes: List<String>? = null

    @JvmField
    @SerializedName("birth_year")
    var birthYear: String? = null

    /**
     * Has three states: true, false, or null when the JSON gives null. The parcel keeps all three.
     */
    @JvmField
    @SerializedName("tester")
    var tester: Boolean? = false

    @JvmField
    @SerializedName("cycle_style")
    var cycleStyle: String? = null

    @JvmField
    var avatar: String? = null

    constructor(id: Int, email: String?, first_name: String?, last_name: String?, name: String?, subscription_valid_until: Date?, provider: LoginType?, token: String?, location: String?, user_type: UserType?, purchases: List<Purchase>?, premiumSince: Date?, createdAt: Date?, emailVerifiedAt: Date?, bikeType: String?, newsletter: Boolean, themes: List<String>?, birthYear: String?, tester: Boolean?, cycleStyle: String?, avatar: String?) {
        this.id = id
        this.email = email
        this.first_name = first_name
        this.last_name = last_name
        this.name = name
        this.subscription_valid_until = subscription_valid_until
        this.provider = provider
        this.token = token
        this.location = location
        this.user_type = user_type
        this.purchases = purchases
        this.premiumSince = premiumSince
        this.createdAt = createdAt
        this.emailVerifiedAt = emailVerifiedAt
        this.bikeType = bikeType
        this.newsletter = newsletter
        this.themes = themes
        this.birthYear = birthYear
        this.tester = tester
        this.cycleStyle = cycleStyle
        this.avatar = avatar
    }

    constructor()

    // validated purchases that have not expired yet
    val activePurchases: List<Purchase>?
        get() {
            // Null and empty lists are returned as they are, the same instance. Otherwise a new
            // list keeps only validated purchases whose valid_until is now or later. For example,
            // from a validated purchase ending tomorrow, an unvalidated one ending tomorrow and a
            // validated one that ended yesterday, only the first stays.
            if (purchases == null || purchases!!.size == 0) return purchases
            val active = ArrayList<Purchase>()
            val today = Date()
            for (p in purchases!!) {
                if (p.valid_until != null && p.validated && p.valid_until!!.compareTo(today) >= 0) {
                    active.add(p)
                }
            }
            return active
        }

    fun hasRunningIAP(): Boolean {
        // Looks only at subscription_valid_until, not at the purchases, and needs it strictly
        // after now; a null date gives false.
        return if (subscription_valid_until == null) false else subscription_valid_until!!.after(Date())
    }

    fun getName(): String? {
        // Null parts become empty strings. With neither part set, the result is a single space,
        // which counts as blank and falls back to the name field. With only first_name "Ann", the
        // result is "Ann " with a trailing space.
        val name = "${first_name ?: ""} ${last_name ?: ""}"
        return if (Strings.isEmptyOrWhitespace(name)) {
            this.name
        } else name
    }

    //parcel stuff
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reading is purely positional, so any change here must be mirrored at the same position in
     * Creator.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(email)
        dest.writeString(first_name)
        dest.writeString(last_name)
        dest.writeString(name)
        dest.writeSerializable(subscription_valid_until)
        // Flag 0 means null. Flag 1 is followed by the constant's name, which the reader turns
        // back with valueOf; valueOf throws on a name the enum does not have.
        if (provider == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(provider!!.name)
        }
        dest.writeString(token)
        dest.writeString(location)
        if (user_type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(user_type!!.name)
        }
        if (purchases == null) {
            dest.writeInt(0)
        } else {
            // The size goes before the items so the reader knows how many Purchase records follow;
            // each purchase writes its fields inline, with no header.
            dest.writeInt(1)
            dest.writeInt(purchases!!.size)
            for (p in purchases!!) {
                p.writeToParcel(dest, flags)
            }
        }
        dest.writeSerializable(premiumSince)
        dest.writeSerializable(createdAt)
        dest.writeSerializable(emailVerifiedAt)
        dest.writeString(bikeType)
        dest.writeInt(if (newsletter) 1 else 0)
        // writeStringList records its own length, including a marker for null, so themes needs no
        // separate presence flag.
        dest.writeStringList(themes)
        dest.writeString(birthYear)
        // A non-null value takes two ints, flag 1 and then 1 or 0, while null writes only flag 0.
        if (tester == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (tester == true) 1 else 0)
        }
        dest.writeString(cycleStyle)
        dest.writeString(avatar)
    }

    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(`in`: Parcel): User {
            val id = `in`.readInt()
            val email = `in`.readString()
            val first_name = `in`.readString()
            val last_name = `in`.readString()
            val name = `in`.readString()
            val subscription_valid_until = `in`.readSerializable() as Date?
            val provider = if (`in`.readInt() == 0) null else LoginType.valueOf(`in`.readString()!!)
            val token = `in`.readString()
            val location = `in`.readString()
            val user_type = if (`in`.readInt() == 0) null else UserType.valueOf(`in`.readString()!!)
            val purchases: List<Purchase>?
            if (`in`.readInt() == 0) {
                purchases = null
            } else {
                val length = `in`.readInt()
                val list = ArrayList<Purchase>(length)
                for (i in 0 until length) {
                    list.add(Purchase.CREATOR.createFromParcel(`in`))
                }
                purchases = list
            }
            val premiumSince = `in`.readSerializable() as Date?
            val createdAt = `in`.readSerializable() as Date?
            val emailVerifiedAt = `in`.readSerializable() as Date?
            val bikeType = `in`.readString()
            val newsletter = `in`.readInt() != 0
            val themes: List<String>? = `in`.createStringArrayList()
            val birthYear = `in`.readString()
            // The second readInt runs only when the flag is non-zero, which matches the one or two
            // ints written for tester.
            val tester = if (`in`.readInt() == 0) null else `in`.readInt() != 0
            val cycleStyle = `in`.readString()
            val avatar = `in`.readString()
            return User(id, email, first_name, last_name, name, subscription_valid_until, provider, token, location,
                    user_type, purchases, premiumSince, createdAt, emailVerifiedAt, bikeType, newsletter, themes,
                    birthYear, tester, cycleStyle, avatar)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<User> = Creator()

        @JvmStatic
        fun fromJson(json: String): User {
            var json = json
            // an empty subscription date is treated as no date
            json = json.replace("\"subscription_valid_until\":\"\"", "\"subscription_valid_until\":null")
            // This first Gson only supplies its Date adapter for the set format. nullSafe makes
            // that adapter turn JSON null into a null Date.
            val dateTypeAdapter = GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                    .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                    .create()
                    .getAdapter(Date::class.java)
                    .nullSafe()
            // The actual parse registers that adapter for Date, so every Date field, including
            // premium_since, created_at and email_verified_at, goes through it.
            val gson = GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .registerTypeAdapter(Date::class.java, dateTypeAdapter)
                    .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                    .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                    .create()
            return gson.fromJson(json, User::class.java)
        }
    }
}
