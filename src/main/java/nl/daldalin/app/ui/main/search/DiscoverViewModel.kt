/*
 * Loads and holds the data behind a discover screen: nearby, premium, popular and new route lists,
 * route themes and recent search queries, each exposed as LiveData for the UI to observe.
 * Construction reads the user's purchase state and starts loads of discover routes, themes and
 * recent searches on the IO dispatcher. `refresh` later reloads the popular, premium and new lists
 * and then runs an optional callback. Values are published either with postValue from background
 * threads or by switching to the main dispatcher before assigning value. Scroll and carousel
 * positions are only stored here so the screen can restore them.
 */
package nl.daldalin.app.ui.main.search

import android.location.Location
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.maps.LatLng
import lib.search.SearchHistoryService
import lib.taxonomies.Theme
import lib.taxonomies.ThemeTaxonomyFactory
import lib.utils.getLatLng
import models.route.Route
import nl.daldalin.app.BuildConfig
import services.api.TaxonomyService
import services.api.User.UserService
import services.api.discover.DiscoverService
import services.api.discover.SearchRoutesService
import services.api.routes.RouteSearchConfig
import services.api.routes.RouteService
import utils.MyLogger

class DiscoverViewModel @Inject constructor() : ViewModel() {
    val nearbyRoutes: MutableLiveData<List<Route>> = MutableLiveData<List<Route>>()
    val premiumRoutes: MutableLiveData<List<Route>> = MutableLiveData<List<Route>>()
    val populairRoutes: MutableLiveData<List<Route>> = MutableLiveData<List<Route>>()
    val newRoutes: MutableLiveData<List<Route>> = MutableLiveData<List<Route>>()
    val themes: MutableLiveData<List<Theme>> = MutableLiveData<List<Theme>>()

    val recentSearches: MutableLiveData<List<String>> = MutableLiveData<List<String>>()
    val searchRoutesService = SearchRoutesService()
    val taxanomyService = TaxonomyService()
    val userService = UserService();
    val routeService = RouteService();
    val searchHistoryService = SearchHistoryService()
    val discoverService = DiscoverService()

    var query: String? = null
    var hasPremium: Boolean = false
    var storedScrollPosition: Int? = null

    var storedCarouselPositions: List<Pair<String, Parcelable?>>? = null

    init {
        // Read once at construction; stays false when there is no user or the purchase check
        // yields null.
        this.hasPremium = userService.getUser()?.hasRunningIAP() ?: false

        // The three loads run as children of one launched coroutine and are not awaited; each
        // publishes into its own LiveData when done.
        viewModelScope.launch(Dispatchers.IO) {
            async(Dispatchers.IO) { loadDiscoverRoutes() }
            async(Dispatchers.IO) { loadThemes() }
            async(Dispatchers.IO) { loadRecentSearched()}
        }
    }


    suspend fun loadRecentSearched() {
        // Asks for at most 5 stored searches and keeps only their query strings, in the order
        // returned.
        val data = searchHistoryService.getRecentSearches(5)
        val recentSearches = ArrayList<String>()
        for (search in data)
            recentSearches.add(search.query)

        // Each add at index 0 pushes earlier entries down, so debug builds show Oosterbeek,
        // Harderwijk, etten-leur first, followed by the stored searches.
        if(BuildConfig.DEBUG)
        {
            recentSearches.add(0, "etten-leur")
            recentSearches.add(0, "Harderwijk")
            recentSearches.add(0, "Oosterbeek")
        }

        // LiveData.value may only be assigned on the main thread, hence the switch.
        withContext(Dispatchers.Main) {
            this@DiscoverViewModel.recentSearches.value = recentSearches
        }
    }

    suspend fun loadThemes() {
        val taxoData = taxanomyService.getTaxonomies(TaxonomyService.TaxonomyType.RouteThemes)

        if(taxoData != null) {
            val themes = ThemeTaxonomyFactory().createThemes(taxoData)
            this.themes.postValue(themes)
        }
        // Missing taxonomy data still publishes an empty list, so observers receive a value either
        // way.
        if(taxoData == null) this.themes.postValue(listOf())
    }



    suspend fun loadNearbyRoutes(location : Location?) {
        // With a null location nothing is posted and nearbyRoutes keeps whatever value it had.
        if (location != null) {
            val config = RouteSearchConfig.Builder()
                .setCoordinates(getLatLng(location))
                .setDistance(2500)
                .setLimit(10)

            val routes = searchRoutesService.searchRoutes(config)
            this.nearbyRoutes.postValue(routes)
        }
    }

    suspend fun loadPremiumRoutes() {
        val config = RouteSearchConfig.Builder()
            .setLimit(10)
            .setPremium(RouteSearchConfig.PremiumParms.PREMIUM)

        val routes = searchRoutesService.searchRoutes(config)

        withContext(Dispatchers.Main) {
            this@DiscoverViewModel.premiumRoutes.value = routes
        }
    }

    suspend fun loadNewRoutes() {
        val config = RouteSearchConfig.Builder()
            .setSort(arrayListOf("-created_at"))
            .setLimit(10)

        val routes = searchRoutesService.searchRoutes(config)

        withContext(Dispatchers.Main) {
            this@DiscoverViewModel.newRoutes.value = routes
        }
    }

    suspend fun loadDiscoverRoutes() {
        // discover routes
        try {
            val discoverRoutes = discoverService.getDiscoverRoutes()
            withContext(Dispatchers.Main) {
                newRoutes.value = discoverRoutes.new
                populairRoutes.value = discoverRoutes.popular
                premiumRoutes.value = discoverRoutes.premium
            }
        }
        catch (e:Exception) {
            MyLogger.instance.log(this, e)
            // The reset is launched as a separate coroutine rather than run with withContext, so
            // it may happen after this function has returned.
            viewModelScope.launch(Dispatchers.Main) {
                this@DiscoverViewModel.newRoutes.value = listOf()
                this@DiscoverViewModel.populairRoutes.value = listOf()
                this@DiscoverViewModel.premiumRoutes.value = listOf()
            }
        }
    }

    /**
     * `getPopularRoutes` reports through a callback, so this function can return before the routes
     * arrive. `refresh`'s awaitAll therefore does not wait for the popular list.
     */
    suspend fun loadPopupairRoutes() {
        routeService.getPopularRoutes(object : RouteService.IRoutesCallback {
            override fun fetchedRoutes(routes: MutableList<Route>, locations: MutableList<LatLng>?) {
                if(routes != null)
                    populairRoutes.postValue(routes)

                if(routes == null)
                    populairRoutes.postValue(listOf())
            }

            override fun onError(exception: Exception) {
                // On error the popular list becomes empty instead of keeping stale routes.
                populairRoutes.postValue(listOf())
            }

        })
    }

    fun storeCarouselPosition(items: java.util.ArrayList<kotlin.Pair<kotlin.String, android.os.Parcelable?>>) {
        this@DiscoverViewModel.storedCarouselPositions = items
    }


    suspend fun refresh(callback : (()-> Unit)? = null) {
        val jobs = listOf<Deferred<Unit>>(
            viewModelScope.async(Dispatchers.IO) { loadPopupairRoutes() },
            viewModelScope.async(Dispatchers.IO) { loadPremiumRoutes() },
            viewModelScope.async(Dispatchers.IO) { loadNewRoutes() }
        )

        // awaitAll rethrows the first failure, and in that case the callback below is not invoked.
        jobs.awaitAll()
        callback?.invoke();
    }
}
