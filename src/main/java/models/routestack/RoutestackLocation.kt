/*
 * Holds one point of interest. Gson parses it from JSON, using SerializedName keys such as "_id"
 * and "geometry", and Android passes it between components as a Parcelable. Derived getters turn
 * the raw fields into map-facing values. Coordinates become an Android Location for geofence
 * distance checks, and highlight picks advertiser or plain POI, which in turn builds the
 * identifier handed to the map annotation helper. writeToParcel and CREATOR.createFromParcel must
 * walk the fields in the same order with the same null flags, so adding or moving a field means
 * changing both together.
 */
package models.routestack

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import enums.PoiType
import lib.locations.LocationType
import models.CarouselItem
import models.branding.Branding
import models.interfaces.GeoFencable
import models.route.RoutestackMedia
import models.routestack.waypoints.RoutestackWaypointGeometry
import utils.MapLibre.AnnotationIdentifierUtil
import utils.MyLogger

/**
 * Every constructor parameter has a default, so RoutestackLocation() builds the empty instance
 * that fromJson returns on failure; this parameter order is also the order createFromParcel fills
 * positionally.
 */
class RoutestackLocation(
    @JvmField @SerializedName("_id") var id: String? = null,
    @Deprecated("") var uuid: String? = null,
    @SerializedName("geometry") var geolocation: RoutestackWaypointGeometry? = null,
    @JvmField @SerializedName("name") var name: String? = null,
    var label: String? = null,
    @JvmField var description: String? = null,
    var summary: String? = null,
    @JvmField @SerializedName("opening_hours_comments") var openingHoursComments: String? = null,
    var highlight: Boolean = false,
    var audio: ArrayList<RoutestackMedia>? = null,
    var images: ArrayList<RoutestackMedia>? = null,
    var video: ArrayList<RoutestackMedia>? = null,
    var branding: ArrayList<Branding>? = null,
    @JvmField var services: ArrayList<RoutestackTaxonomy>? = null,
    @JvmField var types: ArrayList<RoutestackTaxonomy>? = null,
    @SerializedName("postal_code") var postalCode: String? = null,
    @JvmField var city: String? = null,
    @JvmField var address: String? = null,
    var province: String? = null,
    var country: String? = null,
    @JvmField var phone: String? = null,
    @JvmField var website: String? = null,
    var email: String? = null,
    @JvmField @SerializedName("opening_hours") var openHours: ArrayList<OpeningHour>? = null,
    @JvmField @SerializedName("always_opened") var alwaysOpened: Boolean = false,
    @JvmField var is_geofence: Boolean = true,
    @JvmField var already_visited: Boolean = false
) : GeoFencable, Parcelable {

    /**
     * Coordinates are read as [longitude, latitude], e.g. [4.9, 52.3] gives latitude 52.3 and
     * longitude 4.9; null when geometry or coordinates is missing, and the list needs at least two
     * entries.
     */
    val latitude: Double?
        get() = geolocation?.coordinates?.get(1)

    val longitude: Double?
        get() = geolocation?.coordinates?.get(0)

    /**
     * A highlighted location is shown as an advertiser; this choice also decides the prefix in
     * getIdentifier.
     */
    val locationPrimaryType: PoiType
        get() {
            return if (this.highlight)
                PoiType.Advertiser
            else
                PoiType.Location
        }

    /**
     * A missing coordinate is simply not set, so it keeps Location's default of 0.0; a new
     * Location is built on every call.
     */
    override fun getLocation(): Location {
        val retVal = Location("")
        this.latitude?.let { retVal.latitude = it }
        this.longitude?.let { retVal.longitude = it }
        return retVal
    }

    /**
     * Straight-line distance in metres as returned by Location.distanceTo, widened from Float to
     * Double.
     */
    override fun distanceFrom(location: Location): Double {
        return getLocation().distanceTo(location).toDouble()
    }

    /**
     * One carousel entry per media item, videos first and then images, so two videos and three
     * images give five items with the videos at positions 0 and 1; a null list counts as empty.
     */
    val carouselItems: List<CarouselItem>
        get() {
            val retVal = mutableListOf<CarouselItem>()
            val mediaData = ArrayList<RoutestackMedia>(this.video ?: emptyList())
            mediaData.addAll(this.images ?: emptyList())

            // Destructures each media into its first two components, passed on as url and
            // description.
            mediaData.forEach { (url, description) ->
                retVal.add(CarouselItem(url, description))
            }

            return retVal
        }

    /**
     * Null when audio is null or empty; otherwise only the first entry's url is used and later
     * entries are ignored.
     */
    val audioUrl: String?
        get() {
            return this.audio?.takeIf { it.isNotEmpty() }?.first()?.url
        }

    /**
     * Example: with type ids PLACEOFINTEREST then A, A is used; with only PLACEOFINTEREST, that
     * one is used; with null or empty types an empty id goes to LocationType.from.
     */
    val locationType: LocationType
        get() {
            // Prefer a type other than the generic place of interest, else fall back to the first one
            val idValue = (this.types?.firstOrNull { it.id != LocationType.PLACEOFINTEREST.id }
                    ?: this.types?.firstOrNull())?.id ?: ""

            return LocationType.from(idValue)
        }

    /**
     * Gives "poi: <id>" for plain locations and "advertiser: <id>" for highlighted ones; a null id
     * is concatenated as the text "null".
     */
    override fun getIdentifier(): String {
        return if (this.locationPrimaryType == PoiType.Location) {
            "poi: " + this.id
        } else {
            "advertiser: " + this.id
        }
    }

    /**
     * Recomputed on every read, so changing highlight or id changes the data attached to the map
     * symbol.
     */
    val symbolData: JsonElement
        get() {
            return AnnotationIdentifierUtil.getIdentifierData(getIdentifier())
        }

    private fun convertObjectToLocalizedString(item: Any?): RoutestackLocalizedString? {
        if (item == null) return null
        else {
            return try {
                val data = Gson().toJson(item)
                RoutestackLocalizedString.fromJson(data)
            } catch (e: Exception) {
                MyLogger.instance.log(this, e)
                return RoutestackLocalizedString(item.toString(), item.toString(), item.toString())
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written directly because writeString accepts null; each nullable object or list
     * is preceded by an int flag, 0 for null and 1 for present, and lists then add their size
     * before the items, e.g. two images write 1, 2, then both items.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.uuid)
        if (this.geolocation == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            this.geolocation!!.writeToParcel(parcel, flags)
        }

        parcel.writeString(this.name)
        parcel.writeString(this.label)
        parcel.writeString(this.description)
        parcel.writeString(this.summary)
        parcel.writeString(this.openingHoursComments)
        // Booleans travel as ints 1 or 0 and are read back as != 0.
        parcel.writeInt(if (this.highlight == true) 1 else 0)
        if (this.audio == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(this.audio!!.size)
            this.audio?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (this.images == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(this.images!!.size)
            this.images?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (this.video == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(this.video!!.size)
            this.video?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (this.branding == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(this.branding!!.size)
            this.branding?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (this.services == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(this.services!!.size)
            this.services?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (this.types == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(this.types!!.size)
            this.types?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // These eight strings must keep the same order as the eight matching reads in
        // createFromParcel.
        parcel.writeString(this.postalCode)
        parcel.writeString(this.city)
        parcel.writeString(this.address)
        parcel.writeString(this.province)
        parcel.writeString(this.country)
        parcel.writeString(this.phone)
        parcel.writeString(this.website)
        parcel.writeString(this.email)

        if (this.openHours == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(this.openHours!!.size)
            this.openHours?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        parcel.writeInt(if (this.alwaysOpened == true) 1 else 0)

        parcel.writeInt(if (this.is_geofence == true) 1 else 0)
        parcel.writeInt(if (this.already_visited == true) 1 else 0)
    }

    val isToGo: Boolean
        get() {
            return false
        }

    companion object {
        var ZIEN_KEY = "Zien"
        var DOEN_KEY = "Doen"

        /**
         * Any Gson failure, such as malformed JSON, is logged and yields an empty
         * RoutestackLocation with all constructor defaults instead of throwing.
         */
        @JvmStatic
        fun fromJson(json: String?): RoutestackLocation {
            return try {
                Gson().fromJson(json, RoutestackLocation::class.java)
            } catch (e: Exception) {
                MyLogger.instance.log(null, e)
                RoutestackLocation()
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<RoutestackLocation> {
            // Kotlin evaluates arguments left to right, so each positional read takes the next
            // value writeToParcel wrote; one read out of step shifts every later field.
            override fun createFromParcel(parcel: Parcel): RoutestackLocation {
                return RoutestackLocation(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) RoutestackWaypointGeometry.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) parcel.let {
                        // The presence flag was read just before; this count says how many items
                        // follow, and a count of zero gives an empty list rather than null.
                        ArrayList<RoutestackMedia>().apply {
                            repeat(it.readInt()) {
                                add(RoutestackMedia.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else null,
                    if (parcel.readInt() != 0) parcel.let {
                        ArrayList<RoutestackMedia>().apply {
                            repeat(it.readInt()) {
                                add(RoutestackMedia.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else null,
                    if (parcel.readInt() != 0) parcel.let {
                        ArrayList<RoutestackMedia>().apply {
                            repeat(it.readInt()) {
                                add(RoutestackMedia.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else null,
                    if (parcel.readInt() != 0) parcel.let {
                        ArrayList<Branding>().apply {
                            repeat(it.readInt()) {
                                add(Branding.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else null,
                    if (parcel.readInt() != 0) parcel.let {
                        ArrayList<RoutestackTaxonomy>().apply {
                            repeat(it.readInt()) {
                                add(RoutestackTaxonomy.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else null,
                    if (parcel.readInt() != 0) parcel.let {
                        ArrayList<RoutestackTaxonomy>().apply {
                            repeat(it.readInt()) {
                                add(RoutestackTaxonomy.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.let {
                        ArrayList<OpeningHour>().apply {
                            repeat(it.readInt()) {
                                add(OpeningHour.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else null,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            // Only allocates a null-filled array of the requested size for the Parcelable
            // framework.
            override fun newArray(size: Int): Array<RoutestackLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
