/*
 * Parses the discover JSON into three route lists, then refreshes the routes' unlock state.
 * fromJson reads the "results" object and, for each DiscoverTypes entry, reads the array under
 * that entry's value. It parses every element as a route in light mode and stores the list in the
 * matching field of results. updateUserValues is meant to run after fromJson has filled the lists;
 * it replaces each list with a copy returned by premiumRouteService.
 */
package services.api.discover

import lib.favorites.FavoritesService
import lib.favorites.FinishedRoutesService
import lib.gson.factories.GsonBuilderFactory
import models.route.Route
import nl.daldalin.app.MyApplication
import org.json.JSONObject
import services.Iap.PremiumRouteService
import services.api.User.UserService
import services.api.responses.RoutestackPaginatedResponse
import services.api.responses.RoutestackResponseMetadata

class DiscoverResponse {
    var metadata: RoutestackResponseMetadata? = null
    var results = DiscoverRoutesResult()
    private val favoriteService: FavoritesService = FavoritesService.instance()
    private val premiumRouteService = PremiumRouteService(MyApplication.appContext)
    private val finishedRouteService = FinishedRoutesService()

    fun updateUserValues() {
        val authenticationService = UserService()
        // The lists are only rewritten for logged-out users; a logged-in user gets the parsed
        // routes unchanged.
        if(!authenticationService.loggedIn()) {
            results.new = ArrayList(updateUserValuesIn(results.new))
            results.premium = ArrayList(updateUserValuesIn(results.premium))
            results.popular = ArrayList(updateUserValuesIn(results.popular))
        }
    }

    private fun updateUserValuesIn(routes: ArrayList<Route>): List<Route> {
        return premiumRouteService.updateUnlockStateIn(routes)
    }

    companion object {
        /**
         * A missing "results" object or category array makes org.json throw JSONException;
         * DiscoverService catches it and returns an empty result.
         */
        fun fromJson(json: String): DiscoverResponse {
            val response = DiscoverResponse()
            val results = JSONObject(json).getJSONObject("results");
            for (types in DiscoverTypes.entries) {
                val resultsValues = results.getJSONArray(types.value)
                val routes = arrayListOf<Route>()
                for (i in 0 until resultsValues.length()) {
                    val routeJson = resultsValues.getString(i)
                    // Each element is handed to routeFromJson as a string, so every route is
                    // parsed separately from the others.
                    val route = RoutestackPaginatedResponse.routeFromJson(routeJson, GsonBuilderFactory.ParseMode.LIGHT)
                    routes.add(route)
                }
                // The when covers every DiscoverTypes entry, so adding a category needs a new
                // branch and a new field in DiscoverRoutesResult.
                when (types) {
                    DiscoverTypes.Premium -> response.results.premium = routes
                    DiscoverTypes.New -> response.results.new = routes
                    DiscoverTypes.Popular -> response.results.popular = routes
                }
            }

            return response
        }
    }
}
