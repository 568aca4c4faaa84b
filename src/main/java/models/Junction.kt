/*
 * Junction geofence built from JSON by Gson, turning its latitude and longitude into a Location
 * for distance checks in meters, and keying its geofence and 400 approach radius by node_id.
 */
package models

import android.location.Location
import android.os.Parcelable
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize
import models.interfaces.ApproachableGeofence

@Parcelize
class Junction(
	@JvmField var name: String,
	@JvmField var node_number: String,
	@JvmField var node_id: String,
	@JvmField var longitude: Double,
	@JvmField var latitude: Double
) : ApproachableGeofence, Parcelable {

	companion object {
		@JvmStatic
		fun fromJson(json: String): Junction {
			return Gson().fromJson(json, Junction::class.java)
		}
	}

	override fun distanceFrom(location: Location): Double {
		return this.getLocation().distanceTo(location).toDouble()
	}

	override fun getLocation(): Location {
			// The Location carries only latitude and longitude, which is all distanceTo needs.
			val location = Location("")
			location.latitude = latitude
			location.longitude = longitude
			return location
		}

	override fun getIdentifier(): String {
		return "junction:"+node_id
	}

	/**
	 * The prefix keeps the approach fence id apart from getIdentifier for the same node: node 12
	 * gives junction:12 and approach_junction:12.
	 */
	override fun getApproachIdentifier(): String {
		return "approach_junction:"+node_id
	}

	override fun getApproachFenceRadius(): Float {
		return 400F
	}

}
