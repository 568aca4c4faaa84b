/*
 * Holds an access and a refresh token parsed from JSON by a default Gson, and checks whether the
 * token has expired.
 */
package models

import com.google.gson.Gson
import java.util.Date

class UserToken {
    @JvmField
    var token_type: String? = null

    @JvmField
    var expires_in: Long = 0

    @JvmField
    var access_token: String? = null

    @JvmField
    var refresh_token: String? = null

    val isValid: Boolean
        //its valid when not being expired
        get() {
            // expires_in is read as milliseconds since the epoch, so the default 0 is in the past
            // and isValid is false.
            val expiresAt = expires_in
            return Date(expiresAt).compareTo(Date()) > 0
        }

    companion object {
        @JvmStatic
        fun fromJson(json: String?): UserToken {
            val gson = Gson()
            return gson.fromJson(json, UserToken::class.java)
        }
    }
}
