/*
 * Caches two Gson instances for route JSON, each built lazily on its first request and reused
 * afterwards. Both register RoutePlanTypeAdapter and turn off HTML escaping. Only the light one
 * also registers RouteTypeAdapter.
 */
package lib.gson.factories

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import lib.gson.typeadapters.RoutePlanTypeAdapter
import lib.gson.typeadapters.RouteTypeAdapter
import models.route.Route
import models.route.plan.RoutePlan

class GsonBuilderFactory {

    enum class ParseMode {
        LIGHT,
        FULL
    }

    companion object {
        var fullBuilder: Gson? = null
        var lightBuilder: Gson? = null

        fun getLightRouteBuilder(): Gson {
            if (lightBuilder == null) {
                lightBuilder = GsonBuilder()
                    .registerTypeAdapter(Route::class.java, RouteTypeAdapter())
                    .registerTypeAdapter(RoutePlan::class.java, RoutePlanTypeAdapter())
                    .disableHtmlEscaping()
                    .create()
            }
            return lightBuilder!!
        }

        fun getRouteBuilder(): Gson {
            if (fullBuilder == null) {
                // Without a Route adapter, Route is handled by Gson's default reflective field
                // mapping.
                fullBuilder = GsonBuilder()
                    .registerTypeAdapter(RoutePlan::class.java, RoutePlanTypeAdapter())
                    .disableHtmlEscaping()
                    .create()
            }

            return fullBuilder!!
        }
    }


}
