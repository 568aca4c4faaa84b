/*
 * Represents a code tied to one route, parsed from JSON. toRoutePurchase turns it into a
 * PremiumRoute purchase record.
 */
package models

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.util.Date

class Voucher {
    var code: String

    @SerializedName("route_id")
    var routeId: String

    var redeemed: Boolean = false

    @SerializedName("transaction_id")
    var transactionId: String

    var receipt: String

    var platform: String

    constructor(code: String, routeId: String, redeemed: Boolean, transactionId: String, receipt: String, platform: String) {
        this.code = code
        this.routeId = routeId
        this.redeemed = redeemed
        this.transactionId = transactionId
        this.receipt = receipt
        this.platform = platform
    }

    /**
     * @return a PremiumRoute built from this voucher's information
     */
    fun toRoutePurchase(): PremiumRoute {
        // The purchase date is the moment of this call and the id stays null; the code is carried
        // along as the voucher code.
        return PremiumRoute(
                null, //purchase id
                routeId, //route id
                Date(), //purchase date
                transactionId, //transaction id
                receipt, //receipt
                platform, //platform
                code //voucher code
        )
    }

    companion object {
        fun fromJson(json: String?): Voucher? {
            val builder = GsonBuilder()
            builder.disableHtmlEscaping()
            val gson = builder.create()
            // The return type is nullable because Gson gives null for null or empty input.
            return gson.fromJson(json, Voucher::class.java)
        }
    }
}
