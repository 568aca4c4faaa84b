/*
 * Carries the routeId navigation argument and converts it to and from a Bundle or SavedStateHandle
 * under the same "routeId" key.
 */
package nl.daldalin.app.ui.main.followroute

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FollowRouteFragmentArgs(val routeId:String? = "NULL") : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("routeId", this.routeId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["routeId"] = this.routeId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FollowRouteFragmentArgs {
            // The class loader is set before reading so that values unparcelled from the bundle
            // resolve against this app's classes.
            bundle.classLoader = FollowRouteFragmentArgs::class.java.classLoader
            // A missing key yields the string "NULL", while a key stored with a null value yields
            // a real null, so callers see two different results.
            val routeId = if (bundle.containsKey("routeId")) {
                bundle.getString("routeId")
            } else "NULL"
            return FollowRouteFragmentArgs(routeId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FollowRouteFragmentArgs {
            val routeId = if (savedStateHandle.contains("routeId")) {
                savedStateHandle.get<String>("routeId")
            } else "NULL"
            return FollowRouteFragmentArgs(routeId)
        }
    }
}
