/*
 * Sends app analytics events to Firebase Analytics through one shared instance, which
 * createInstance must build before getInstance is used. logEvent normalises the fields, lets
 * AnalyticsFilterService decide whether to fire, and adds a UUID when UUIDservice supplies one.
 * logRouteEvent resolves a Route, either the active followed route or one fetched by id, and hands
 * it to logEventWithRoute. That method turns the route into a category and value, then calls
 * logEvent. The route methods run on IO coroutines, so callers return before anything is logged.
 */
package services

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import models.route.Route
import nl.daldalin.app.MyApplication
import services.analytics.AnalyticsFilterService
import services.api.routes.RouteService
import services.follow_route.FollowRouteService
import utils.MyLogger

class AnalyticsService private constructor(context: Context) : ContextWrapper(context.applicationContext)
{
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    private val analyticsFilterService = AnalyticsFilterService()

    /**
     * Spaces become underscores in every field; a null category, name or value stays null in the
     * bundle, because only omitted arguments take the "default" value.
     */
    @JvmOverloads
    fun logEvent(event: String, category: String? = "default", name: String? = "default", value: String? = "default")
    {
        val bundle = Bundle()
        bundle.putString("category", category?.replace(" ","_"))
        bundle.putString("label", event.replace(" ","_"))
        bundle.putString("name", name?.replace(" ","_"))
        bundle.putString("value", value?.replace(" ","_"))

        if (analyticsFilterService.shouldFireEvent(event, bundle))
        {
            // Either callback logs the event, with the uuid key only on success; trackEvent is
            // called once getUUID returns, not from inside the callbacks.
            UUIDservice.getUUID(object : UUIDservice.AdvertisingIdCallback
            {
                override fun onError(ex: Exception)
                {
                    firebaseAnalytics.logEvent(event.replace(" ","_"), bundle)
                }
                override fun onSuccess(uuid: String)
                {
                    bundle.putString("uuid", uuid)
                    firebaseAnalytics.logEvent(event.replace(" ","_"), bundle)
                }
            })
            analyticsFilterService.trackEvent(event, bundle)
        }
    }


    @JvmOverloads
    fun logRouteEvent(event: String, name: String? = null, value: String? = null, routeId: String? = null)
    {
        CoroutineScope(Dispatchers.IO).launch {

            var route: Route? = null
            if (routeId == null)
            {
                route = FollowRouteService.getInstance(MyApplication.appContext).activeRoute
            }
            else
            {
                // Suspends until RouteService answers; an error resumes with null, so no event is
                // logged for that route id.
                route = suspendCoroutine { continuation ->
                    RouteService.instance().getRouteById(routeId, object: RouteService.IRouteDetailCallback
                    {
                        override fun fetchedRoute(route: Route)
                        {
                            continuation.resume(route)
                        }
                        override fun onError(exception: Exception)
                        {
                            continuation.resume(null)
                        }
                    })
                }
            }

            route?.let {
                logEventWithRoute(event, name, value, it)
            }
        }
    }

    internal fun logEventWithRoute(event: String, name: String? = null, value: String? = null, route: Route)
    {
        CoroutineScope(Dispatchers.IO).launch {

            // Builds the category: provinces [A, B], title T and branding N give "A . B » T >> N",
            // which logEvent then turns into "A_._B_»_T_>>_N".
            val sb = StringBuilder()
            val provinces = route.provinces
            if (provinces != null && provinces.isNotEmpty())
            {
                sb.append(provinces.joinToString(" . "))
                sb.append(" » ")
            }
            sb.append(route.title)
            // A failure reading branding is logged, and the category keeps only the provinces and
            // title.
            try
            {
                val branding = route.branding
                if (branding != null)
                {
                    sb.append(" >> " + branding.name)
                }
            }
            catch (e: Exception)
            {
                MyLogger.instance.log(this@AnalyticsService, e)
            }
            // Without a value, the route's distance is sent as the value.
            logEvent(
                event,
                sb.toString(),
                name,
                if (value != null) value else route.distance.toString()
            )
        }
    }

    companion object
    {
        @Volatile private var instance: AnalyticsService? = null

        @JvmStatic
        fun createInstance(context: Context): AnalyticsService
        {
            // The lock lets concurrent first calls create only one instance; later calls return
            // that instance and ignore their own context.
            return synchronized(this) {
                instance ?: AnalyticsService(context).also { instance = it }
            }
        }

        // Throws NullPointerException if createInstance has not run yet.
        @JvmStatic
        fun getInstance() = instance!!
    }
}
