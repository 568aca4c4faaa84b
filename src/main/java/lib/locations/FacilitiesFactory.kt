/*
 * Supplies the facility entries shown for a location, each an icon plus a localized label, keyed
 * by lowercase Dutch tag names. The table is built once when Hilt creates the singleton, and
 * getTagsFrom reads it directly. getFromServices fetches the location-services taxonomy and keeps
 * the terms whose ids appear in the given items. It then turns each term's Dutch name into a key
 * for the same table and hands the matches to the callback.
 */
package lib.locations

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import lib.classes.CallbackHandler
import models.routestack.RoutestackTaxonomy
import nl.daldalin.app.R
import services.api.TaxonomyService

@Singleton
class FacilitiesFactory @Inject constructor(
    @ApplicationContext val context: Context
) {

    /**
     * Replaced in init with the full table, and lookups depend on its keys being exactly the
     * lowercase strings below.
     */
    var PoiTags: Map<String, LocationFacility> = HashMap()

    init {
        PoiTags = createMap()
    }

    /**
     * Labels are read from the context once, so they keep the language that was active when this
     * singleton was created.
     */
    private fun createMap(): Map<String, LocationFacility> {
        return hashMapOf(
            "drinken" to LocationFacility(R.drawable.icon_drinken, context.getString(R.string.tags_drinks)),
            "eten" to LocationFacility(R.drawable.icon_voorzieningen_restaurant, context.getString(R.string.tags_food)),
            "fietsenstalling" to LocationFacility(R.drawable.icon_fiets, context.getString(R.string.tags_cycle_parking)),
            "oplaadpunt" to LocationFacility(R.drawable.icon_oplaadpunt, context.getString(R.string.tags_charging_statiom)),
            "parkeergelegenheid" to LocationFacility(R.drawable.icon_parkeer, context.getString(R.string.tags_parking)),
            "rolstoelvriendelijk" to LocationFacility(R.drawable.icon_weelchair, context.getString(R.string.tags_wheel_chair_friendly)),
            "slapen" to LocationFacility(R.drawable.icon_bed, context.getString(R.string.tags_sleeping)),
            "terras" to LocationFacility(R.drawable.icon_terras, context.getString(R.string.tags_terrace)),
            "water" to LocationFacility(R.drawable.icon_tap, context.getString(R.string.tags_water)),
            "wifi" to LocationFacility(R.drawable.icon_wifi, context.getString(R.string.tags_wifi)),
            "wc" to LocationFacility(R.drawable.icon_wc, context.getString(R.string.tags_toilet)),
            "douche" to LocationFacility(R.drawable.icon_shower, context.getString(R.string.tags_shower)),
            "zwembad" to LocationFacility(R.drawable.icon_pool,context.getString(R.string.tags_swimming_pool)),
            "fietsverhuur" to LocationFacility(R.drawable.icon_voorzieningen_fietsverhuur, context.getString(R.string.tags_rent_a_bike)),
            "lift" to LocationFacility(R.drawable.icon_lift, context.getString(R.string.tags_elevator)),
            "kluisje" to LocationFacility(R.drawable.icon_locker, context.getString(R.string.tags_safe)),
            "fietsenmaker" to LocationFacility(R.drawable.icon_voorzieneingen_fietsenmaker, context.getString(R.string.tags_repair)),
            "kinderspeelplaats" to LocationFacility(R.drawable.icon_playarea, context.getString(R.string.tags_playground)),
            "fitness" to LocationFacility(R.drawable.icon_fitness, context.getString(R.string.tags_fitness)),
            "website" to LocationFacility(R.drawable.icon_website_blue, context.getString(R.string.contact_openwebsite)),
            "call" to LocationFacility(R.drawable.icon_call_blue, context.getString(R.string.contact_call)),
        )
    }

    /**
     * Exact, case-sensitive lookup: "wifi" finds the entry, while "Wifi" or an unknown tag gives
     * null.
     */
    public fun getTagsFrom(stringTag: String): LocationFacility? {
        return PoiTags.get(stringTag)
    }

    /**
     * Delivers its outcome only through the callback. The result keeps the taxonomy's term order,
     * not the order of items, and terms with no known facility are dropped, so the list may be
     * shorter than items or empty.
     */
    public suspend fun getFromServices(items: ArrayList<RoutestackTaxonomy>, callbackHandler: CallbackHandler<ArrayList<LocationFacility>>) {
        val serviceIds = items.map { item -> item.id}

        // A new service instance is created on every call.
        val taxonomyService = TaxonomyService()
        val taxonomy = taxonomyService.getTaxonomies(TaxonomyService.TaxonomyType.LocationServices)

        // Reports the missing taxonomy and returns at once, so onResult is not called.
        if (taxonomy === null) return callbackHandler.onError(Exception("No taxonomies found"))

        // Terms are matched to the known facilities by their lowercased Dutch name
        val services = taxonomy.terms
            .filter { term -> serviceIds.contains(term.id) }
            .map {
                    // Lowercasing lets a Dutch name such as "Wifi" match the "wifi" key. A
                    // matching term without a Dutch value throws here instead of reaching onError.
                    term -> getTagsFrom(term.value.nl!!.lowercase(Locale.getDefault()))
            }
            .filterNotNull()

        callbackHandler.onResult(ArrayList(services))
    }
}
