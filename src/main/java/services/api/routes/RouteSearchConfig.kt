/*
 * Holds the parameters of a route search, turns them into one or more request URLs, and can be
 * copied into a Parcelable for passing between Android components. Callers chain setters from
 * Builder() and then call buildRequestUrls from a coroutine. A text query and a coordinate exclude
 * each other, because each setter clears the other. toParcel and fromParcel copy the fields across
 * in both directions, but neither carries ids or routeTime.
 */
package services.api.routes

import android.location.Address
import android.os.Parcel
import android.os.Parcelable

import config.AppConfig

import lib.maps.LatLng
import lib.taxonomies.Theme
import lib.utils.URLHelper

import services.AnalyticsService
import services.geocoding.GeocodingService

class RouteSearchConfig {
  /**
   * setPremium maps these values to the strings "true", "false" and "all", which are sent as the
   * highlight parameter.
   */
  enum class PremiumParms {
    ALL,
    PREMIUM,
    FREE
  }

  data class RouteSearchConfigParcel(
    var title: String? = null,
    var query: String? = null,
    var distance: Int = 25000,
    var coordinate: LatLng? = null,
    var themes: List<Theme>? = null,
    var limit: Int = 0,
    var page: Int? = null,
    var premium:String = "all",
    var sort: List<String>? = null,
    var routeDistance: List<Float>? = null
    ) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each nullable coordinate,
     * themes, page and routeDistance is preceded by an int flag, with 0 meaning null. Changing the
     * order on one side without the other misaligns every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else LatLng.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() != 0) {
          val size = parcel.readInt()
          ArrayList<Theme>(size).apply {
            repeat(size) {
              // Throws if a theme entry comes back null.
              this.add(parcel.readParcelable(RouteSearchConfigParcel::class.java.classLoader)!!)
            }
          }
        } else {
          null
        },
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()!!,
        parcel.createStringArrayList(),
        if(parcel.readInt() != 0) {
          val size = parcel.readInt()
          ArrayList<Float>(size).apply {
            repeat(size) {
              this.add(parcel.readFloat())
            }
          }
        } else {
          null
        },
    )

    /**
     * For two themes, the themes section is written as 1, 2, theme, theme: the presence flag, then
     * the count, then each item.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(title)
      parcel.writeString(query)
      parcel.writeInt(distance)
      if(coordinate == null) {
        parcel.writeInt(0)
      } else {
        parcel.writeInt(1)
        // The coordinate is written inline through its own writeToParcel, without a class name, so
        // the reader must use LatLng.CREATOR directly.
        coordinate!!.writeToParcel(parcel, flags)
      }

      if(themes == null) {
        parcel.writeInt(0)
      } else {
        parcel.writeInt(1)
        parcel.writeInt(themes!!.size)
        themes!!.forEach {
          parcel.writeParcelable(it, flags)
        }
      }

      parcel.writeInt(limit)

      if(page == null) {
        parcel.writeInt(0)
      } else {
        parcel.writeInt(1)
        parcel.writeInt(page!!)
      }

      // The reader applies !! to this string, so premium must stay non-null.
      parcel.writeString(premium)
      // writeStringList encodes null itself and createStringArrayList reads it back, so sort needs
      // no flag.
      parcel.writeStringList(sort)

      if(routeDistance == null) {
        parcel.writeInt(0)
      } else {
        parcel.writeInt(1)
        parcel.writeInt(routeDistance!!.size)
        routeDistance!!.forEach {
          parcel.writeFloat(it)
        }
      }
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object CREATOR : Parcelable.Creator<RouteSearchConfigParcel> {
      override fun createFromParcel(parcel: Parcel): RouteSearchConfigParcel {
        return RouteSearchConfigParcel(parcel)
      }

      override fun newArray(size: Int): Array<RouteSearchConfigParcel?> {
        return arrayOfNulls(size)
      }
    }

  }
  /**
   * Copies the current state; ids and routeTime are not included.
   */
  fun toParcel() : RouteSearchConfigParcel {
    return RouteSearchConfigParcel(
        title,
        query,
        distance,
        coordinate,
        themes,
        limit,
        page,
        premium,
        sort,
        routeDistance
    )
  }

  companion object {
    /**
     * Returns a fresh instance rather than a separate builder object.
     */
    fun Builder(): RouteSearchConfig {
      return RouteSearchConfig()
    }

    /**
     * setQuery runs after setCoordinates, so a parcel holding both a query and a coordinate keeps
     * only the query. premium is assigned directly because setPremium accepts only the enum.
     */
    fun fromParcel(configParcel: RouteSearchConfigParcel): RouteSearchConfig {
      return Builder()
          .setTitle(configParcel.title)
          .setCoordinates(configParcel.coordinate)
          .setQuery(configParcel.query)
          .setDistance(configParcel.distance)
          .setThemes(configParcel.themes).setLimit(configParcel.limit)
          .setPage(configParcel.page, configParcel.limit)
          .setSort(configParcel.sort)
          .setRouteDistance(configParcel.routeDistance).also {
            it.premium = configParcel.premium
          }
    }
  }

  /**
   * Fetches the singleton on every access.
   */
  private val ga: AnalyticsService
    get() = AnalyticsService.getInstance()

  var query:String? = null
    private set
  private var coordinate : LatLng? = null
  private var distance: Int = 25000
  private var ids: List<String>? = null
  private var title: String? = null
  internal var themes: List<Theme>? = null
  private var limit: Int = 0
  private var page:Int? = null
  private var premium:String = "all"
  private var sort: List<String>? = null
  internal var routeDistance: List<Float>? = null
  /**
   * The setters keep routeDistance and routeTime mutually exclusive; buildRequestUrls reads
   * neither.
   */
  internal var routeTime: List<Float>? = null

  fun setQuery(value: String?): RouteSearchConfig {
    // Whitespace-only input becomes an empty string, which is still non-null, so it clears the
    // coordinate.
    value?.trim()?.let { //Set only if not null
      query = it
      coordinate = null
    }
    return this
  }

  fun setTitle(value: String?): RouteSearchConfig {
    title = value
    return this
  }

  fun setIds(value: List<String>): RouteSearchConfig {
    ids = value
    return this
  }

  fun setCoordinates(value: LatLng?): RouteSearchConfig {
    // Clears the query even when value is null, so setCoordinates(null) leaves neither origin set.
    query = null
    coordinate = value
    return this
  }

  fun hasCoordinates(): Boolean {
    return (coordinate != null)
  }

  fun getCoordinates(): LatLng? {
    return coordinate
  }

  fun setDistance(value: Int): RouteSearchConfig {
    distance = value
    return this
  }

  fun setPremium(value: PremiumParms): RouteSearchConfig {
    premium = when(value) {
      PremiumParms.PREMIUM -> "true"
      PremiumParms.FREE -> "false"
      else -> "all"
    }
    return this
  }

  fun setThemes(value: List<Theme>?): RouteSearchConfig {
    themes = value
    return this
  }

  fun getThemes(): List<Theme>? {
    return themes
  }

  fun setLimit(value: Int): RouteSearchConfig {
    limit = value
    return this
  }

  /**
   * Also overwrites any limit set earlier by setLimit.
   */
  fun setPage(value: Int?, limit: Int): RouteSearchConfig {
    page = value
    this.limit = limit
    return this
  }

  fun setSort(value: List<String>?): RouteSearchConfig {
    sort = value
    return this
  }

  fun setRouteDistance(value: List<Float>?): RouteSearchConfig {
    routeDistance = value
    routeTime = null
    return this
  }

  fun getRouteDistance(): List<Float>? {
    return routeDistance
  }

  fun setRouteTime(value: List<Float>?): RouteSearchConfig {
    routeDistance = null
    routeTime = value
    return this
  }

  fun getRouteTime(): List<Float>? {
    return routeTime
  }

  /**
   * Collects the shared parameters into one map. It yields one URL per geocoded address when a
   * query is set, otherwise a single URL.
   */
  suspend fun buildRequestUrls(): List<String> {
    val urls = mutableListOf<String>()
    var searchParams = HashMap<String, String>()
    title?.let {
      searchParams["title"] = it
    }
    coordinate?.let {
      // Longitude comes first: latitude 48.1 and longitude 11.5 give "11.5,48.1".
      searchParams["around"] = String.format("%1\$s,%2\$s", it.longitude.toString(), it.latitude.toString())
      ga.logEvent("search_using_location", "search_routes", null, null)
    }
    // distance is sent only when a coordinate or a query provides a search origin.
    if(coordinate != null || query != null) {
      searchParams["distance"] = distance.toString()
    }

    searchParams["limit"] = limit.toString()

    page?.let {
      searchParams["page"] = it.toString()
    }
    // highlight is always sent, "all" by default.
    searchParams["highlight"] = premium

    sort?.let {
      searchParams["sort"] = it.joinToString(",")
    }

    themes?.let {
      searchParams["themes"] = it.map { theme ->
        theme.id
      }.joinToString(",")
      ga.logEvent("search_using_themes", "search_routes", null, null)
    }

    ids?.let {
      searchParams["ids"] = it.joinToString(",")
    }

    query?.let {
      ga.logEvent("search_using_text", "search_routes", it, null)
      // One request URL per geocoded address matching the text query
      val geocodingService = GeocodingService()
      // Suspends while geocoding; the result may be null or empty.
      val addresses = geocodingService.geocode(it)
      if (addresses != null && addresses.isNotEmpty()) {
        addresses.forEach { address: Address? ->
          address?.let {
            // The same map is reused and "around" is overwritten before each URL is built, so each
            // URL carries one address. Two addresses give two URLs; null entries add none.
            searchParams["around"] = String.format("%1\$s,%2\$s", address.longitude.toString(), address.latitude.toString())
            val url = URLHelper().hashMapToUrl(AppConfig.routeStackRoutes, searchParams)
            urls.add(url)
          }
        }
      } else {
        // Overwrites any title set by setTitle with the query text.
        searchParams = searchParams.also { params ->
          params["title"] = it.toString()
        }
        // No place matched the text: search the route titles instead
        urls.add(URLHelper().hashMapToUrl(AppConfig.routeStackRoutes, searchParams))
      }
    } ?: kotlin.run {
      // Without a query, one URL is built, using any "around" value from the coordinate.
      val url = URLHelper().hashMapToUrl(AppConfig.routeStackRoutes, searchParams)
      urls.add(url)
    }

    // Can be empty when every geocoded address is null.
    return urls
  }
}
