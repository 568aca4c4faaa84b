/*
 * Holds map display options with defaults and implements Parcelable by hand. writeToParcel writes
 * the two enums by name and the four booleans as ints. CREATOR reads them back in exactly that
 * order. Adding, removing or reordering a field therefore requires matching changes in both
 * places.
 */
package lib.followroute

import android.os.Parcel
import android.os.Parcelable
import lib.followroute.enums.RouteDisplayMode
import lib.followroute.enums.UserTrackingMode

data class MapDisplayConfig(
        var userTrackingMode: UserTrackingMode = UserTrackingMode.HEADING,
        var showAllLocations: Boolean = false,
        var showNearbyJunction: Boolean = false,
        var enableFullscreen: Boolean = false,
        var enableEcoMode: Boolean = false,
        var routeDisplayMode: RouteDisplayMode = RouteDisplayMode.MAP
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by name, so reading it back depends on that constant name still
        // existing.
        parcel.writeString(userTrackingMode.name)
        // Booleans become 1 or 0, and reading treats any nonzero value as true.
        parcel.writeInt(if (showAllLocations) 1 else 0)
        parcel.writeInt(if (showNearbyJunction) 1 else 0)
        parcel.writeInt(if (enableFullscreen) 1 else 0)
        parcel.writeInt(if (enableEcoMode) 1 else 0)
        parcel.writeString(routeDisplayMode.name)
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MapDisplayConfig> {
        override fun createFromParcel(parcel: Parcel): MapDisplayConfig {
            return MapDisplayConfig(
                    UserTrackingMode.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    RouteDisplayMode.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<MapDisplayConfig?> {
            return arrayOfNulls(size)
        }
    }
}
