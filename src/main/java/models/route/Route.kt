/*
 * Route is a route model that Gson fills from JSON through fromJson, where the parse mode picks
 * one of two builders. The rest of the class works that raw data into what screens and map code
 * use: distance and duration text, POI and advertiser lists filtered from locations, the first
 * branding, a start coordinate, carousel media and a lookup from a geofence region id to a
 * junction or location. RouteParcel carries the same fields through an Android Parcel. toParcel
 * and fromParcel copy field references between the two types, and writeToParcel and the Parcel
 * constructor must read and write fields in exactly the same order.
 */
package models.route

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.common.collect.Iterables
import com.google.common.collect.Lists
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import enums.PoiType
import helpers.locations.RoutestackLocationHelper
import java.util.Date
import java.util.Locale
import lib.geofencing.GeoFenceableInfo
import lib.geofencing.GeofenceType
import lib.gson.factories.GsonBuilderFactory
import lib.maps.LatLng
import models.CarouselItem
import models.Junction
import models.branding.Branding
import models.route.plan.RouteLeg
import models.route.plan.RoutePlan
import models.routestack.RoutestackGeometry
import models.routestack.RoutestackLocation
import models.routestack.RoutestackTaxonomy
import models.routestack.waypoints.RoutestackWaypoints
import nl.daldalin.app.R
import utils.GeoUtils
import utils.MapLibre.AnnotationIdentifierUtil
import utils.classes.CenterCoordinateInfo

/**
 * Cloneable is implemented so that clone can use Object.clone, which copies field references only:
 * a clone shares its lists, geometry and plan with the original.
 */
class Route : Cloneable {

    /**
     * Gson reads this from the "_id" key; identifier prefixes it with "route_" for map annotations
     * and so on.
     */
    @JvmField
    @SerializedName("_id")
    var id: String = ""

    var uuid: String = ""
    @JvmField
    var title: String? = null
    @JvmField
    var subtitle: String? = null
    @JvmField
    var description: String? = null
    var summary: String? = null
    @JvmField
    var finished = false

    @SerializedName("branding_logo")
    @Deprecated("")
    var brandingLogo: String? = null
    /**
     * The first entry supplies icon, and getCarouselItems adds these after the videos.
     */
    @JvmField
    var images: ArrayList<RoutestackMedia>? = null
    @JvmField
    var video: ArrayList<RoutestackMedia>? = null
    /**
     * Defaults to an empty array, but a Parcel round trip can set it to null when null was
     * written.
     */
    @JvmField
    var provinces: Array<String>? = arrayOf()

    /**
     * Read from the singular "branding" key; the branding getter exposes only the first entry.
     */
    @SerializedName("branding")
    var brandings: ArrayList<Branding>? = null
    var interests: ArrayList<RoutestackTaxonomy>? = null
    @JvmField
    var themes: ArrayList<RoutestackTaxonomy>? = null
    /**
     * Its coordinates hold longitude at index 0 and latitude at index 1, as startPoint reads them.
     */
    var geometry: RoutestackGeometry? = null
    var waypoints: ArrayList<RoutestackWaypoints>? = null

    // POI's, Advertisers
    @JvmField
    var locations: ArrayList<RoutestackLocation>? = null

    /**
     * Filled from the JSON key "highlight".
     */
    @SerializedName("highlight")
    var isPremium = false
    /**
     * The only source of distance and duration; with no plan both getters return 0.0.
     */
    @JvmField
    var plan: RoutePlan? = null
    /**
     * getCenterOfRoute reads these legs, but toParcel leaves them out, so a route rebuilt from a
     * parcel has none.
     */
    @JvmField
    var routeLegs: ArrayList<RouteLeg>? = null
    @JvmField
    var favorite: Boolean = false
    /**
     * Defaults to true when neither JSON nor a parcel sets it.
     */
    @JvmField
    var isUnlocked: Boolean = true
    @JvmField
    var finishedOn: Date? = null
    @JvmField
    var circularRoute: Boolean = true

    var defaultStartEndJunctions: List<Junction>? = null
    /**
     * getGeoFencableWithRegionId searches these before any advertiser or POI.
     */
    @JvmField
    var junctions: ArrayList<Junction>? = null

    /**
     * Divides the plan distance by 1000, so 12345 becomes 12.345, which distanceInKm shows as
     * "12"; a missing plan or plan distance gives 0.0.
     */
    val distance: Double
        get() = if (plan != null && plan!!.distance != null) plan!!.distance!! / 1000 else 0.0

    /**
     * durationString treats this value as seconds, splitting it by 3600 and 60.
     */
    val duration: Double
        get() = plan?.duration ?: 0.0

    /**
     * Exactly 0.0, which also covers a missing plan, gives an empty string; otherwise Math.round
     * rounds half up, so 12.5 gives "13" and 12.49 gives "12".
     */
    fun distanceInKm(): String {
        return if (distance == 0.0) "" else String.format(Locale.getDefault(), "%d", Math.round(distance))
    }

    /**
     * For 5430 seconds the hour part is 5430 / 3600 = 1.508, truncated to 1, and the minute part
     * is 1830 / 60 = 30, giving "01 <hour> 30 <min>" with the localized unit strings; fractional
     * seconds are dropped.
     */
    fun durationString(context: Context): String {
        return String.format("%02d %s %02d %s", (duration / 3600).toInt(), context.getString(R.string.hour), (duration % 3600).toInt() / 60, context.getString(R.string.min))
    }

    /**
     * Multiplies duration by the constant and truncates toward zero, so 3600 gives "300" and a
     * missing plan gives "0".
     */
    fun secondsToCal(): String {
        return "" + (duration * 0.08333333333333333).toInt()
    }

    /**
     * Null or empty images give an empty string rather than null; a first image without a url
     * still gives null.
     */
    val icon: String?
        get() = if (images != null && images!!.size > 0) {
            images!![0].url
        } else ""

    /**
     * Builds a new list on every access, keeping only locations whose primary type is Location in
     * their original order; it is empty when locations is null.
     */
    val pois: ArrayList<RoutestackLocation>
        get() {
            val retVal = ArrayList<RoutestackLocation>()

            if (locations != null) {

                for (loc in locations!!) {
                    if (loc.locationPrimaryType == PoiType.Location) {
                        retVal.add(loc)
                    }
                }
            }

            return retVal
        }

    /**
     * Rebuilt on every access: it keeps Advertiser locations, then reorders them with bike hubs
     * first, and each group keeps its original order. For example [A, H1, B, H2] becomes [H1, H2,
     * A, B].
     */
    val advertisers: ArrayList<RoutestackLocation>
        get() {
            var retVal = ArrayList<RoutestackLocation>()

            if (locations != null) {

                for (loc in locations!!) {
                    if (loc.locationPrimaryType == PoiType.Advertiser) {
                        retVal.add(loc)
                    }
                }

                // Iterables.filter gives a lazy view, so newArrayList turns the bike hub matches
                // into a list, and apply then appends the non-hub matches. isBikeHub is evaluated
                // twice for each advertiser.
                val mList = Lists.newArrayList(Iterables.filter(
                        retVal) { item -> RoutestackLocationHelper.isBikeHub(item) }
                ).apply {
                    addAll(Lists.newArrayList(Iterables.filter(
                        retVal) { item -> !RoutestackLocationHelper.isBikeHub(item) }
                    ))
                }
                
                // sort list again, place bikehub locations with first
                retVal = ArrayList(mList)

            }

            return retVal
        }

    /**
     * Null when brandings is null or empty; any entries after the first are ignored here.
     */
    val branding: Branding?
        get() = if ((this.brandings?.size ?: 0) > 0) {
            this.brandings!![0]
        } else null

    /**
     * Null only when geometry or its coordinates are missing; otherwise at least one pair must be
     * present. Index 0 is longitude and index 1 latitude, so [4.9, 52.3] becomes LatLng(52.3,
     * 4.9).
     */
    val startPoint: LatLng?
        get() {
            val coordinates = this.geometry?.coordinates
                ?: return null
            val pos = coordinates[0]

            return LatLng(pos[1], pos[0])
        }

    /**
     * An id of "abc" gives "route_abc"; getSymbolData builds annotation data from this string.
     */
    val identifier: String
        get() = "route_$id"

    fun getSymbolData(): JsonElement {
        return AnnotationIdentifierUtil.getIdentifierData(identifier)
    }

    /**
     * The first match wins, searched in order: junctions, then advertisers, then POIs, with null
     * when nothing matches. Only a junction's approach identifier yields the APPROACHABLE type;
     * every other match uses the two-argument GeoFenceableInfo. The advertiser and POI lists are
     * rebuilt on each call.
     */
    fun getGeoFencableWithRegionId(regionId: String): GeoFenceableInfo? {
        if (junctions != null) {
            for (junction in junctions!!) {
                // Within a single junction the main identifier is checked before the approach
                // identifier, so when both are equal the result is the main type.
                if (junction.getIdentifier() == regionId) {
                    return GeoFenceableInfo(junction, regionId)
                } else if (junction.getApproachIdentifier() == regionId) {
                    return GeoFenceableInfo(junction, regionId, GeofenceType.APPROACHABLE)
                }
            }
        }

        for (advertiser in advertisers) {
            if (advertiser.getIdentifier() == regionId) {
                return GeoFenceableInfo(advertiser, regionId)
            }
        }

        for (poi in pois) {
            if (poi.getIdentifier() == regionId) {
                return GeoFenceableInfo(poi, regionId)
            }
        }

        return null
    }

    fun getCenterOfRoute(): CenterCoordinateInfo {

        // Missing route legs are passed as an empty list rather than null.
        return GeoUtils.getCenterCoordinates(GeoUtils.routeLegsToLocations(this.routeLegs ?: listOf()))
    }

    /**
     * The transform is a lazy view copied into a new list; null themes give an empty list, and
     * values come out in theme order.
     */
    fun getThemeValues(): ArrayList<String> {

        return themes?.let {
            Lists.newArrayList(Iterables.transform(it) { t -> t.value })
        } ?: ArrayList()

    }

    /**
     * Because the class implements Cloneable, super.clone returns a shallow copy; the catch branch
     * would return a fresh empty Route with default fields.
     */
    public override fun clone(): Any {
        try {
            return super.clone()
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }

        return Route()
    }

    /**
     * Videos come first, then images, each turned into a CarouselItem from its url and title; when
     * both lists are null the result is empty.
     */
    fun getCarouselItems(): ArrayList<CarouselItem> {
        val retVal = ArrayList<CarouselItem>()
        // Copying video into a new list keeps the following addAll from changing this route's
        // video list.
        val medias = ArrayList<RoutestackMedia>(this.video ?: listOf<RoutestackMedia>())

        medias.addAll(this.images ?: listOf())

        for (media in medias) {
            retVal.add(CarouselItem(media.url, media.title))
        }

        return retVal
    }

    /**
     * Holds the Route fields except video, so Android can pass the route in a Parcel.
     * writeToParcel and the Parcel constructor must keep the same field order, and any new field
     * must be added to both at the same position.
     */
    data class RouteParcel(
        var id: String = "",
        var uuid: String = "",
        var title: String? = null,
        var subtitle: String? = null,
        var description: String? = null,
        var summary: String? = null,
        var images: ArrayList<RoutestackMedia>? = null,
        var provinces: Array<String>? = arrayOf(),
        var brandings: ArrayList<Branding>? = null,
        var brandingLogo: String? = null,
        var interests: ArrayList<RoutestackTaxonomy>? = null,
        var themes: ArrayList<RoutestackTaxonomy>? = null,
        var geometry: RoutestackGeometry? = null,
        var waypoints: ArrayList<RoutestackWaypoints>? = null,
        var locations: ArrayList<RoutestackLocation>? = null,
        var isPremium: Boolean = false,
        var plan: RoutePlan? = null,
        var routeLegs: ArrayList<RouteLeg>? = null,
        var favorite: Boolean = false,
        var finished: Boolean = false,
        var isUnlocked: Boolean = true,
        var finishedOn: Date? = null,
        var circularRoute: Boolean = true,
        var defaultStartEndJunctions: List<Junction>? = null,
        var junctions: ArrayList<Junction>? = null
    ) : Parcelable {
        /**
         * Each list arrives as a presence int (0 for null, any other value for present), then its
         * size, then one parcelable per element. Two images are read as 1, 2, item, item, and a
         * null list as a single 0. id and uuid are asserted non-null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // Read only when the presence flag is non-zero, so a null list uses a single int.
                val size = parcel.readInt()
                val list = ArrayList<RoutestackMedia>(size)

                for (i in 0 until size) {
                    // Elements are loaded with RouteParcel's class loader, and the assertion
                    // throws if an element was written as null.
                    list.add(parcel.readParcelable(RouteParcel::class.java.classLoader)!!)
                }

                list
            } else {
                null
            },
            parcel.createStringArray(),
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<Branding>(size)

                for (i in 0 until size) {
                    list.add(parcel.readParcelable(RouteParcel::class.java.classLoader)!!)
                }

                list
            } else {
                null
            },
            parcel.readString(),
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<RoutestackTaxonomy>(size)

                for (i in 0 until size) {
                    list.add(parcel.readParcelable(RouteParcel::class.java.classLoader)!!)
                }

                list
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<RoutestackTaxonomy>(size)

                for (i in 0 until size) {
                    list.add(parcel.readParcelable(RouteParcel::class.java.classLoader)!!)
                }

                list
            } else {
                null
            },
            parcel.readParcelable(RouteParcel::class.java.classLoader),
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<RoutestackWaypoints>(size)

                for (i in 0 until size) {
                    list.add(parcel.readParcelable(RouteParcel::class.java.classLoader)!!)
                }

                list
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<RoutestackLocation>(size)

                for (i in 0 until size) {
                    list.add(parcel.readParcelable(RouteParcel::class.java.classLoader)!!)
                }

                list
            } else {
                null
            },
            parcel.readInt() != 0,
            parcel.readParcelable(RouteParcel::class.java.classLoader),
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<RouteLeg>(size)

                for (i in 0 until size) {
                    list.add(parcel.readParcelable(RouteParcel::class.java.classLoader)!!)
                }

                list
            } else {
                null
            },
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readSerializable() as Date?,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) {
                // The first of the two junction lists is defaultStartEndJunctions, restored as an
                // ArrayList though the field is declared as List; the second, below, is junctions.
                val size = parcel.readInt()
                val list = ArrayList<Junction>(size)

                for (i in 0 until size) {
                    list.add(parcel.readParcelable(RouteParcel::class.java.classLoader)!!)
                }

                list
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<Junction>(size)

                for (i in 0 until size) {
                    list.add(parcel.readParcelable(RouteParcel::class.java.classLoader)!!)
                }

                list
            } else {
                null
            }
        ) {
        }

        /**
         * Writes exactly the order the Parcel constructor reads; moving any line here without
         * moving its reader misaligns every later field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(uuid)
            parcel.writeString(title)
            parcel.writeString(subtitle)
            parcel.writeString(description)
            parcel.writeString(summary)

            // Copying the property into a local val lets Kotlin smart-cast it as non-null inside
            // the branch.
            val images = this.images
            if (images != null) {
                parcel.writeInt(1)
                parcel.writeInt(images.size)

                for (image in images) {
                    parcel.writeParcelable(image, flags)
                }
            } else {
                parcel.writeInt(0)
            }

            // writeStringArray accepts null, and createStringArray then reads back null.
            parcel.writeStringArray(provinces)

            val brandings = this.brandings
            if (brandings != null) {
                parcel.writeInt(1)
                parcel.writeInt(brandings.size)

                for (b in brandings) {
                    parcel.writeParcelable(b, flags)
                }
            } else {
                parcel.writeInt(0)
            }

            parcel.writeString(brandingLogo)

            val interests = this.interests
            if (interests != null) {
                parcel.writeInt(1)
                parcel.writeInt(interests.size)

                for (i in interests) {
                    parcel.writeParcelable(i, flags)
                }
            } else {
                parcel.writeInt(0)
            }

            val themes = this.themes
            if (themes != null) {
                parcel.writeInt(1)
                parcel.writeInt(themes.size)

                for (t in themes) {
                    parcel.writeParcelable(t, flags)
                }
            } else {
                parcel.writeInt(0)
            }

            // writeParcelable also handles a null geometry, which readParcelable returns as null.
            parcel.writeParcelable(geometry, flags)

            val waypoints = this.waypoints
            if (waypoints != null) {
                parcel.writeInt(1)
                parcel.writeInt(waypoints.size)

                for (w in waypoints) {
                    parcel.writeParcelable(w, flags)
                }
            } else {
                parcel.writeInt(0)
            }

            val locations = this.locations
            if (locations != null) {
                parcel.writeInt(1)
                parcel.writeInt(locations.size)

                for (l in locations) {
                    parcel.writeParcelable(l, flags)
                }
            } else {
                parcel.writeInt(0)
            }

            // Booleans go over as 1 or 0, and any non-zero int reads back as true.
            parcel.writeInt(if (isPremium) 1 else 0)

            parcel.writeParcelable(plan, flags)

            val routeLegs = this.routeLegs
            if (routeLegs != null) {
                parcel.writeInt(1)
                parcel.writeInt(routeLegs.size)

                for (r in routeLegs) {
                    parcel.writeParcelable(r, flags)
                }
            } else {
                parcel.writeInt(0)
            }

            parcel.writeInt(if (favorite) 1 else 0)
            parcel.writeInt(if (finished) 1 else 0)
            parcel.writeInt(if (isUnlocked) 1 else 0)

            // The date travels as a Serializable, and the constructor casts it back to Date?.
            parcel.writeSerializable(finishedOn)

            parcel.writeInt(if (circularRoute) 1 else 0)

            // Must be written before junctions, since the constructor reads the two junction lists
            // in that order.
            val defaultStartEndJunctions = this.defaultStartEndJunctions
            if (defaultStartEndJunctions != null) {
                parcel.writeInt(1)
                parcel.writeInt(defaultStartEndJunctions.size)

                for (j in defaultStartEndJunctions) {
                    parcel.writeParcelable(j, flags)
                }
            } else {
                parcel.writeInt(0)
            }

            val junctions = this.junctions
            if (junctions != null) {
                parcel.writeInt(1)
                parcel.writeInt(junctions.size)

                for (j in junctions) {
                    parcel.writeParcelable(j, flags)
                }
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Compares every field; lists use element-wise equals, and provinces is compared by
         * content because arrays otherwise compare by reference.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RouteParcel) return false

            if (id != other.id) return false
            if (uuid != other.uuid) return false
            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            if (description != other.description) return false
            if (summary != other.summary) return false
            if (images != other.images) return false
            // Arrays.equals treats two null arrays as equal, and a null array as different from an
            // empty one.
            if (!java.util.Arrays.equals(provinces, other.provinces)) return false
            if (brandings != other.brandings) return false
            if (brandingLogo != other.brandingLogo) return false
            if (interests != other.interests) return false
            if (themes != other.themes) return false
            if (geometry != other.geometry) return false
            if (waypoints != other.waypoints) return false
            if (locations != other.locations) return false
            if (isPremium != other.isPremium) return false
            if (plan != other.plan) return false
            if (routeLegs != other.routeLegs) return false
            if (favorite != other.favorite) return false
            if (finished != other.finished) return false
            if (isUnlocked != other.isUnlocked) return false
            if (finishedOn != other.finishedOn) return false
            if (circularRoute != other.circularRoute) return false
            if (defaultStartEndJunctions != other.defaultStartEndJunctions) return false
            if (junctions != other.junctions) return false

            return true
        }

        /**
         * Combines the same fields as equals with multiplier 31, using contentHashCode for
         * provinces so equal contents give equal hashes; null fields add 0.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + uuid.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (summary?.hashCode() ?: 0)
            result = 31 * result + (images?.hashCode() ?: 0)
            result = 31 * result + (provinces?.contentHashCode() ?: 0)
            result = 31 * result + (brandings?.hashCode() ?: 0)
            result = 31 * result + (brandingLogo?.hashCode() ?: 0)
            result = 31 * result + (interests?.hashCode() ?: 0)
            result = 31 * result + (themes?.hashCode() ?: 0)
            result = 31 * result + (geometry?.hashCode() ?: 0)
            result = 31 * result + (waypoints?.hashCode() ?: 0)
            result = 31 * result + (locations?.hashCode() ?: 0)
            result = 31 * result + isPremium.hashCode()
            result = 31 * result + (plan?.hashCode() ?: 0)
            result = 31 * result + (routeLegs?.hashCode() ?: 0)
            result = 31 * result + favorite.hashCode()
            result = 31 * result + finished.hashCode()
            result = 31 * result + isUnlocked.hashCode()
            result = 31 * result + (finishedOn?.hashCode() ?: 0)
            result = 31 * result + circularRoute.hashCode()
            result = 31 * result + (defaultStartEndJunctions?.hashCode() ?: 0)
            result = 31 * result + (junctions?.hashCode() ?: 0)

            return result
        }

        /**
         * Android finds the creator through a static field named CREATOR, which this named
         * companion object supplies.
         */
        companion object CREATOR : Parcelable.Creator<RouteParcel> {
            override fun createFromParcel(parcel: Parcel): RouteParcel {
                return RouteParcel(parcel)
            }

            override fun newArray(size: Int): Array<RouteParcel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * locations and routeLegs are passed as null, so a route rebuilt from this parcel has empty
     * pois and advertisers and no route legs. video is not carried, and every list and object
     * reference is shared with this route.
     */
    fun toParcel(): RouteParcel {
        return RouteParcel(
            id, uuid, title, subtitle, description,
            summary, images, provinces, brandings,
            brandingLogo, interests,
            themes, geometry, waypoints, null,
            isPremium, plan, null, favorite, finished,
            isUnlocked, finishedOn, circularRoute, defaultStartEndJunctions,
            junctions
        )
    }

    companion object {
        /**
         * Copies every RouteParcel field by reference; video stays null, so getCarouselItems on
         * the result returns only images.
         */
        fun fromParcel(route: RouteParcel): Route {
            val r = Route()

            r.id = route.id
            r.uuid = route.uuid
            r.title = route.title
            r.subtitle = route.subtitle
            r.description = route.description
            r.summary = route.summary
            r.images = route.images
            r.provinces = route.provinces
            r.brandings = route.brandings
            r.brandingLogo = route.brandingLogo
            r.interests = route.interests
            r.themes = route.themes
            r.geometry = route.geometry
            r.waypoints = route.waypoints
            r.locations = route.locations
            r.isPremium = route.isPremium
            r.plan = route.plan
            r.routeLegs = route.routeLegs
            r.favorite = route.favorite
            r.finished = route.finished
            r.isUnlocked = route.isUnlocked
            r.finishedOn = route.finishedOn
            r.circularRoute = route.circularRoute
            r.defaultStartEndJunctions = route.defaultStartEndJunctions
            r.junctions = route.junctions

            return r
        }

        /**
         * Parse given json data in an instance of the route class
         * By default, uses the full parsing mode (`ParseMode.FULL`).
         * @param json The JSON-string with route data
         * @return The route instance based on given json data
         */
        @JvmStatic
        @JvmOverloads
        fun fromJson(json: String?, parseMode: GsonBuilderFactory.ParseMode = GsonBuilderFactory.ParseMode.FULL): Route {
            // The when covers both parse modes; FULL is the default chosen by the parameter.
            val builder = when(parseMode) {
                GsonBuilderFactory.ParseMode.FULL -> GsonBuilderFactory.getRouteBuilder()
                GsonBuilderFactory.ParseMode.LIGHT -> GsonBuilderFactory.getLightRouteBuilder()
            }
            // Gson fills fields by reflection, so field defaults and the JSON keys set by
            // SerializedName decide what a missing key leaves behind.
            return builder.fromJson(json, Route::class.java)
        }
    }
}
