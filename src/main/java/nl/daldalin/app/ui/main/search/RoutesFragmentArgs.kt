/*
 * Holds the optional search config passed to the routes screen and converts it to and from a
 * Bundle or a SavedStateHandle under the key "config". The writers store the value as Parcelable
 * or else as Serializable, null included. The readers return null when the key is absent, so the
 * default of null survives a round trip either way.
 */
package nl.daldalin.app.ui.main.search

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import services.api.routes.RouteSearchConfig.RouteSearchConfigParcel

/**
 * config defaults to null, which is also what both readers produce when the key is missing.
 */
data class RoutesFragmentArgs(
    val config: RouteSearchConfigParcel? = null
 ) : NavArgs {
 
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(RouteSearchConfigParcel::class.java)) {
            // The nullable cast lets a null config be stored explicitly. The key is then present
            // but maps to null, and the readers give back null.
            result.putParcelable("config", this.config as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RouteSearchConfigParcel::class.java)) {
            result.putSerializable("config", this.config as Serializable?)
        }
        // If the type is neither Parcelable nor Serializable, the bundle comes back without the
        // key, and fromBundle then yields null.
        return result
    }
 
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(RouteSearchConfigParcel::class.java)) {
            result.set("config", this.config as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RouteSearchConfigParcel::class.java)) {
            result.set("config", this.config as Serializable?)
        }
        return result
    }
 
    companion object {
        @JvmStatic
 
        fun fromBundle(bundle: Bundle): RoutesFragmentArgs {
            // The class loader is set so the bundle can resolve the app's config class when it
            // unparcels the stored value.
            bundle.setClassLoader(RoutesFragmentArgs::class.java.classLoader)
            val __config : RouteSearchConfigParcel?
            if (bundle.containsKey("config")) {
                if (Parcelable::class.java.isAssignableFrom(RouteSearchConfigParcel::class.java) ||
                        Serializable::class.java.isAssignableFrom(RouteSearchConfigParcel::class.java)) {
                    // A null stored under the key passes through the nullable cast. A value of
                    // another type fails the cast with ClassCastException.
                    __config = bundle.get("config") as RouteSearchConfigParcel?
                } else {
                    throw UnsupportedOperationException(RouteSearchConfigParcel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key means the default, not an error, unlike the required arguments
                // elsewhere.
                __config = null
            }
            return RoutesFragmentArgs(__config)
        }
 
        @JvmStatic
 
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RoutesFragmentArgs {
            val __config : RouteSearchConfigParcel?
            if (savedStateHandle.contains("config")) {
                if (Parcelable::class.java.isAssignableFrom(RouteSearchConfigParcel::class.java) ||
                        Serializable::class.java.isAssignableFrom(RouteSearchConfigParcel::class.java)) {
                    __config = savedStateHandle.get<RouteSearchConfigParcel?>("config")
                } else {
                    throw UnsupportedOperationException(RouteSearchConfigParcel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // The handle path falls back to the same null default.
                __config = null
            }
            return RoutesFragmentArgs(__config)
        }
    }
}
