/*
 * Queries the LocationIQ web API for places in the Netherlands, Germany and Belgium. geocode turns
 * a free-text query into a thinned list of Location points, and autocomplete turns it into
 * labelled suggestions. Both build a URL relative to the configured host, send a GET through the
 * client and parse the reply as a JSON array of result objects. Only geocode results are cached,
 * in a map shared by every instance and keyed by the raw query text.
 */
package lib.geocoding

import android.location.Location

import java.net.URLEncoder

import com.android.volley.Request

import config.AppConfig

import org.json.JSONArray
import org.json.JSONObject

import services.api.clients.ApiClient
import services.api.clients.BasicClient

class LocationIQService {
    private val client = BasicClient(AppConfig.locationIQHost)

    /**
     * Returns cached points for a query seen before; otherwise it fetches, filters and caches
     * them. A null query returns an empty list with no request.
     */
    suspend fun geocode(query: String?): kotlin.collections.List<Location> {
        if (query == null) {
            return emptyList()
        }
        val url =
            "search.php?key=" + LocationIQService.API_KEY + "&q=" + URLEncoder.encode(query, "UTF-8") + "&format=json&countrycodes=nl,de,be"

        // The cache is keyed by the unencoded query, so queries that differ only in case or
        // spacing are fetched and stored separately.
        if (LocationIQService.geocodeCache.containsKey(query)) {
            return LocationIQService.geocodeCache[query]!!
        }

        val response2: String? = client.makeSyncCall(
            url,
            Request.Method.GET,
            object: ApiClient.VolleyResponseListener(){}
        ).get() as String?
        val locations: MutableList<Location> =
            ArrayList<Location>()

        // Each element must carry importance, lat and lon; if one is missing or not numeric,
        // getDouble throws JSONException and nothing is cached.
        val jsonArray = JSONArray(response2)

        // The loop keeps the API's order, so an earlier result wins over a later one nearby. For
        // example, with a kept point A, a result 10 km from A is dropped and one 30 km away is
        // kept.
        run {
            var i = 0
            val l = jsonArray.length()
            while (i < l) {
                val obj: JSONObject = jsonArray.getJSONObject(i)
                val importance = obj.getDouble("importance")
                if (importance < 0.12) {
                    // Skip these results since they are not relevant enough
                    i++
                    continue
                }
                val loc = Location("locationIQ")
                loc.latitude = obj.getDouble("lat")
                loc.longitude = obj.getDouble("lon")

                // Drop results lying within 25 km of one already kept
                val matchedLocation =
                    locations.find { l -> l.distanceTo(loc) < 25000 }

                if (matchedLocation == null) {
                    locations.add(loc)
                }
                i++
            }
        }

        // An empty list is cached too, so a query with no relevant results is not requested again.
        LocationIQService.geocodeCache.put(query, locations)

        return locations
    }

    /**
     * Returns up to the requested 8 place suggestions with Dutch labels. A null query is sent as
     * an empty string, and nothing is cached.
     */
    suspend fun autocomplete(query: String?): kotlin.collections.List<GeocodingAutoComplete> {
        val url = "autocomplete.php?key=%s&q=%s&format=json&countrycodes=nl,de,be&accept-language=nl&limit=8&normalizecity=1&tag=place:*".format(
            LocationIQService.API_KEY, URLEncoder.encode(query.orEmpty(), "UTF-8")
        )

        val response: String? = client.makeSyncCall(
            url,
            Request.Method.GET,
            object: ApiClient.VolleyResponseListener(){}
        ).get() as String?

        val results: MutableList<GeocodingAutoComplete> = ArrayList<GeocodingAutoComplete>()

        val jsonArray = JSONArray(response)

        var i = 0
        while (i < jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val label: String = jsonObject.getString("display_place")
            val lat = jsonObject.getDouble("lat")
            val lon = jsonObject.getDouble("lon")
            val newObj = GeocodingAutoComplete(label, lat, lon)
            // Labels are deduplicated with the first occurrence kept. Two entries both labelled
            // "Utrecht" give one suggestion, with the first entry's coordinates.
            val existingObjectWithTheSameLabel =
                results.filter { o: GeocodingAutoComplete -> o.label == newObj.label }
            if (existingObjectWithTheSameLabel.size == 0) {
                results.add(newObj)
            }
            i += 1
        }



        return results
    }

    companion object {
        private const val API_KEY = "YOUR_LOCATIONIQ_API_KEY"
        /**
         * Shared by all instances for the life of the process; no entry is removed in this code.
         */
        private val geocodeCache = HashMap<String, List<Location>>()
    }
}
