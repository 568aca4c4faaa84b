/*
 * Resolves a free-text place query into Android Address objects. It tries the LocationIQ service
 * first and falls back to the platform Geocoder. The cache and the failure flag live in the
 * companion, so every instance shares them. After one LocationIQ failure, all later queries in the
 * process go to the platform Geocoder.
 */
package services.geocoding

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import androidx.annotation.RequiresApi
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import lib.geocoding.LocationIQService
import nl.daldalin.app.MyApplication
import utils.MyLogger
import java.util.Locale

class GeocodingService {
    companion object{
        /**
         * Keyed by the exact query string. Only platform Geocoder results are stored, so
         * LocationIQ hits are fetched again on every call.
         */
        val geocodeCache = HashMap<String, List<Address>>()
        /**
         * Set by any exception in the LocationIQ path and never reset here, so it lasts for the
         * life of the process.
         */
        var locationIQFailed = false
    }

    suspend fun geocode(query: String?): List<Address>? {
        // Returns null, not an empty list, when no geocoder backend is present or the query is
        // null.
        if(!Geocoder.isPresent() || query == null) return null
        if(geocodeCache.containsKey(query)) return geocodeCache[query]

        val possibleAddresses: List<Address>?
        try {
            // Throwing here sends the call straight into the fallback branch below.
            if(locationIQFailed){
                throw(Exception("locationIQ got rate limited"))
            }
            // This returns from inside the try, so the result skips the cache. An empty LocationIQ
            // list yields an empty output.
            return locationIQGeocode(query).let {
                val output = ArrayList<Address>()
                // Only the first LocationIQ result is used
                for(loc in it){
                    // The Address holds only coordinates; its other fields stay unset.
                    val address = Address(Locale.getDefault())
                    address.latitude = loc.latitude
                    address.longitude = loc.longitude
                    output.add(address)
                    break
                }
                output
            }
        }catch (ex: Exception){
            locationIQFailed = true
            MyLogger.instance.log(this, ex)
            possibleAddresses = when {
                // Below API 33 the blocking call with up to 5 results is used; from 33 the
                // listener form is wrapped in a coroutine.
                Build.VERSION.SDK_INT < 33 -> Geocoder(MyApplication.appContext).getFromLocationName(query, 5)
                else -> geocodeAsync(query)
            }
        }

        if (possibleAddresses != null){
            geocodeCache[query] = possibleAddresses
        }
        return possibleAddresses
    }

    private suspend fun locationIQGeocode(query: String)
    : List<Location>{
        return LocationIQService().geocode(query)
    }

    @RequiresApi(33)
    private suspend fun geocodeAsync(query: String)
    : List<Address> = suspendCoroutine {
        Geocoder(MyApplication.appContext).getFromLocationName(query, 5, object : Geocoder.GeocodeListener{
            override fun onGeocode(addresses: List<Address>) {
                it.resume(addresses)
            }

            override fun onError(errorMessage: String?) {
                // Errors resume with an empty list instead of throwing, so the caller caches it
                // like a real result.
                it.resume(listOf())
            }
        })
    }
}
