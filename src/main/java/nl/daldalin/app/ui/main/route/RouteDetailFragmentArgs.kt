/*
 * Carries the single required routeId argument for the route detail screen and converts it to and
 * from a Bundle or a SavedStateHandle under the key "routeId". Both factory methods reject a
 * missing key and also a key that is present with a null value, so an instance built through them
 * always holds a non-null id.
 */
package nl.daldalin.app.ui.main.route

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RouteDetailFragmentArgs(
    val routeId: String
) : NavArgs {
    /**
     * Writes the same key that fromBundle requires, so a Bundle made here can be read back by
     * fromBundle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("routeId", this.routeId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("routeId", this.routeId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RouteDetailFragmentArgs {
            // Sets the class loader the Bundle uses when it unmarshals its contents, so this app's
            // classes can be loaded.
            bundle.setClassLoader(RouteDetailFragmentArgs::class.java.classLoader)
            val __routeId : String?
            if (bundle.containsKey("routeId")) {
                __routeId = bundle.getString("routeId")
                if (__routeId == null) {
                    throw IllegalArgumentException("Argument \"routeId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"routeId\" is missing and does not have an android:defaultValue")
            }
            return RouteDetailFragmentArgs(__routeId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RouteDetailFragmentArgs {
            val __routeId : String?
            if (savedStateHandle.contains("routeId")) {
                __routeId = savedStateHandle["routeId"]
                if (__routeId == null) {
                    throw IllegalArgumentException("Argument \"routeId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"routeId\" is missing and does not have an android:defaultValue")
            }
            return RouteDetailFragmentArgs(__routeId)
        }
    }
}
