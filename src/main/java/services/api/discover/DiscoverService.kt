/*
 * Fetches the discover routes from the backend and turns them into a DiscoverRoutesResult.
 * getDiscoverRoutes makes a GET call to "/routes/discover" on the IO dispatcher and waits for the
 * raw body. It then passes the body to DiscoverResponse.fromJson and updateUserValues, logging how
 * long each step took. Failures while parsing or updating are logged and sent to Sentry, and the
 * caller gets an empty result.
 */
package services.api.discover

import com.android.volley.Request
import io.sentry.Sentry
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import services.api.clients.ApiClient
import services.api.clients.AuthenticatedAppsmederijClient
import utils.MyLogger

class DiscoverService {
    suspend fun getDiscoverRoutes(): DiscoverRoutesResult {
        // get() waits for the call to finish, so it runs on the IO dispatcher instead of the
        // caller's thread; errors raised here are outside the try below and reach the caller.
        val result = withContext(Dispatchers.IO) {
            // The listener callbacks do nothing; the response body comes only from the value
            // returned by get().
            authenticatedAppsmederijClient.makeSyncCall("/routes/discover", Request.Method.GET, object : ApiClient.IVolleyResponseListener {
                    override fun onError(exception: java.lang.Exception?) {}
                    override fun onResponse(response: String?) {}
                    override fun getParams(): Map<String, String> {
                        return HashMap()
                    }
                }).get()
            }
        return jsonStringToRoutes(result)
    }

    private fun jsonStringToRoutes(jsonString: String): DiscoverRoutesResult {
        try {
            val parseStartTime = System.currentTimeMillis()
            val response = DiscoverResponse.fromJson(jsonString)
            val parseEndTime = System.currentTimeMillis()
            val elapsedTimeInParsing = parseEndTime - parseStartTime
            MyLogger.instance.log(this, "⏱️ Parsed Route response JSON to routes in: " + TimeUnit.MILLISECONDS.toMillis(elapsedTimeInParsing) + "ms")

            val fillStartTime = System.currentTimeMillis()
            response.updateUserValues()
            val fillEndTime = System.currentTimeMillis()
            val elapsedTimeInFilling = fillEndTime - fillStartTime
            MyLogger.instance.log(this, "\uD83D\uDCAA Filled in Favorite/premium/cycled in routes in: " + TimeUnit.MILLISECONDS.toMillis(elapsedTimeInFilling) + "ms")

            return response.results
        } catch (e: Exception) {
            MyLogger.instance.log(this, e);
            Sentry.captureException(e)
            return DiscoverRoutesResult()
        }
    }

    private val authenticatedAppsmederijClient = AuthenticatedAppsmederijClient()
}
