/*
 * Lists the location categories, each tied to a fixed string id, and maps each category to an
 * icon. from() turns an id back into a category and falls back to UNKNOWN. getDrawable groups
 * related categories so they share one icon.
 */
package lib.locations

import nl.daldalin.app.R

enum class LocationType(val id: String) {
    BIKEHUB("1nvMRv7YziidS6tqO1ppA"),
    BEDANDBREAKFAST("fSx76D9uA5Le40MOBNxxW"),
    BREWERY("HxxbCxpimR1URzlV0r250"),
    PETTINGZOO("5z1304XDcpJPuvpXUeKg2"),
    SPEELTUIN("w6SjsNy7TcyO1isUcgKTk"),
    PLACEOFINTEREST("MtGIWjazqCr-nQjKemoUF"),
    FARMSHOP("UrddhrH2vYuINrwqnaxz_"),
    COUNTRYHOUSES("bwBIf5VK3GUVZ4DqmjIoE"),
    CAFE("Jc3-bhx5MoEAeIFkVm0as"),
    CAFETARIA("Uynplp_CISpXObmgmAnhO"),
    CAMPING("NTsHpnFDYiz59nrdiBtJE"),
    BICYCLEMAKER("HLbyIcKDxtz5HbG8aLxfR"),
    FORT("AkKsDYKrR2iefPrIN-TcN"),
    GOLFCOURSE("D3URrEiQRZnQzEhqtTaXn"),
    HOTEL("cLydjnO6a3G9EKqkOhIC1"),
    ICECREAMPARLOR("ypNJ83taj0mkU1dL34nRr"),
    CASTLE("pZm1pdePH6imSJYPsgDBN"),
    COFFEEBAR("4wB3dJED4S5gLdAD0hNrJ"),
    LUNCHROOM("ySE1-hnp-btsSPRtYRR7T"),
    MILL("vrgerKA6it_5xKmi5nSau"),
    MONUMENT("NPwnWXZoedMLmeRDEEOcp"),
    MUSEUM("ZTfVyEEBDWq0-dQwJAaxS"),
    NATUURGEBIED("T6t6WOJrYkyYqe5SZRIIm"),
    OTHERS("eBy4Qn2pOaSFXTkx_QaUG"),
    RESTAURANT("F5LmXQijBWuWCmcCg_tLv"),
    SUPERMARKET("RsiEQKC02xnbsaPgnIBoY"),
    TEAROOM("sdb6hp62P4kVAJB-qR_V8"),
    TOURISTINFORMATIONPOINT("982p2BdY_1eA4-g7OFto6"),
    TOERISTISCHOVERSTAPPUNT("IJZcG3b2rEv22o5aMp8PI"),
    UITKIJKPUNT("FzDhSbZbrhQ3Bi72Fyaj2"),
    VVV("LDnLHHeZ9gSY5skoAx01i"),
    HOLIDAYRESORT("7FBcMPCfW0wi00ATp7S9v"),
    WATERSPORTS("k9qHPJRGpcjqfQYwkJnB-"),
    FERRY("Cfe81m0Q05UyFlxXkpIqD"),
    VINEYARD("Z2BwrFxmNhtyLq0ssw9Pt"),
    CHURCH("PepqK89KbA8Ju0CTm_tKT"),
    ESTATEPARK("Lnoe--2DYIoyqDPnMxUSj"),
    /**
     * Fallback returned by from() when no other id matches.
     */
    UNKNOWN("")
    ;

    /**
     * Several categories share a drawable; for example, HOTEL, HOLIDAYRESORT and BEDANDBREAKFAST
     * all return the hotel icon. A category added without its own branch gets the catch-all icon.
     */
    public fun getDrawable(): Int {
        return when (this) {
            TOERISTISCHOVERSTAPPUNT, BIKEHUB -> R.drawable.icon_voorzieningen_parkeren_blue
            BEDANDBREAKFAST, HOLIDAYRESORT, HOTEL -> R.drawable.icon_hotel_blue
            SPEELTUIN -> R.drawable.icon_voorzieningen_speeltuin_blue
            TOURISTINFORMATIONPOINT, VVV -> R.drawable.icon_voorzieningen_info_blue
            FARMSHOP, SUPERMARKET -> R.drawable.icon_voorzieningen_shopping_cart_blue
            COUNTRYHOUSES, MUSEUM, MONUMENT, CASTLE, CHURCH, FORT -> R.drawable.icon_museum_blue
            UITKIJKPUNT -> R.drawable.icon_binocular_blue
            WATERSPORTS ->  R.drawable.icon_voorzieningen_zwemmen_blue
            PETTINGZOO -> R.drawable.landelijk_blue
            CAMPING -> R.drawable.icon_camp_blue
            COFFEEBAR, TEAROOM -> R.drawable.icon_voorzieningen_drinken
            VINEYARD -> R.drawable.icon_voorzieningen_drinken_blue
            ICECREAMPARLOR -> R.drawable.icon_icecream_blue
            NATUURGEBIED, ESTATEPARK -> R.drawable.natuurlijk_blue
            FERRY -> R.drawable.icon_voorzieningen_veerboot
            MILL -> R.drawable.molen2_blue
            BICYCLEMAKER -> R.drawable.icon_voorzieneingen_fietsenmaker
            CAFE, LUNCHROOM, RESTAURANT -> R.drawable.icon_voorzieningen_eten_blue
            CAFETARIA -> R.drawable.icon_voorzieningen_restaurant
            // BREWERY, GOLFCOURSE and PLACEOFINTEREST get the same icon as the else branch, which
            // serves only OTHERS and UNKNOWN.
            BREWERY -> R.drawable.icon_voorzieningen_overig
            GOLFCOURSE -> R.drawable.icon_voorzieningen_overig
            PLACEOFINTEREST -> R.drawable.icon_voorzieningen_overig
            else -> R.drawable.icon_voorzieningen_overig
        }
    }

    companion object {
        /**
         * Scans the categories in declaration order and returns the first whose id equals the
         * given one exactly, case included. It never returns null, so callers get UNKNOWN for
         * unrecognized ids.
         */
        fun from(id: String): LocationType {
            for (type in values()) {
                if (type.id == id) return type
            }

            return UNKNOWN
        }
    }
}
