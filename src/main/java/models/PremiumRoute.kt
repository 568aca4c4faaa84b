/*
 * Holds one purchase of a single route, with optional transaction, receipt, platform and voucher
 * details. It is built either through one of its constructors or from JSON. Each constructor fills
 * a leading run of fields and leaves the rest null. fromJson passes the raw text to MyLogger and
 * then lets Gson fill the fields, reading dates in "yyyy-MM-dd HH:mm:ss" form.
 */
package models

import com.google.gson.GsonBuilder
import utils.Gson.BooleanTypeAdapter
import utils.MyLogger
import java.util.Date

class PremiumRoute {
    var id: Int? = null
    /**
     * The only field with a non-null type; every constructor takes it, while id and purchase_date
     * may still be null.
     */
    var route_id: String
    var purchase_date: Date? = null
    var transaction_id: String? = null
    var receipt: String? = null
    var platform: String? = null
    var voucherCode: String? = null

    constructor(id: Int?, route_id: String, purchase_date: Date?, transaction_id: String?, receipt: String?, platform: String?) {
        this.id = id
        this.route_id = route_id
        this.purchase_date = purchase_date
        this.transaction_id = transaction_id
        this.receipt = receipt
        this.platform = platform
    }

    constructor(id: Int?, route_id: String, purchase_date: Date?, transaction_id: String?, receipt: String?) {
        this.id = id
        this.route_id = route_id
        this.purchase_date = purchase_date
        this.transaction_id = transaction_id
        this.receipt = receipt
    }

    constructor(id: Int?, route_id: String, purchase_date: Date?, transaction_id: String?) {
        this.id = id
        this.route_id = route_id
        this.purchase_date = purchase_date
        this.transaction_id = transaction_id
    }

    constructor(id: Int?, route_id: String, purchase_date: Date?) {
        this.id = id
        this.route_id = route_id
        this.purchase_date = purchase_date
    }

    /**
     * Sets only the route and date, so id, transaction, receipt, platform and voucher code all
     * stay null.
     */
    constructor(route_id: String, purchase_date: Date?) {
        this.route_id = route_id
        this.purchase_date = purchase_date
    }

    /**
     * The full form that also records the voucher code; Voucher.toRoutePurchase builds routes
     * through this one.
     */
    constructor(id: Int?, route_id: String, purchase_date: Date?, transaction_id: String?, receipt: String?, platform: String?, voucherCode: String?) {
        this.id = id
        this.route_id = route_id
        this.purchase_date = purchase_date
        this.transaction_id = transaction_id
        this.receipt = receipt
        this.platform = platform
        this.voucherCode = voucherCode
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String?): PremiumRoute {
            MyLogger.instance.log(null, json)
            // A new Gson is built on every call, with BooleanTypeAdapter registered for primitive
            // boolean fields, so no parser state is shared between calls.
            val gson = GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                    .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                    .create()
            // Gson returns null for null or empty input, and the non-null return type makes
            // Kotlin's null check on this platform-typed result throw instead of returning null.
            return gson.fromJson(json, PremiumRoute::class.java)
        }
    }
}
