/*
 * Carries one required, non-null routeId string and converts it to and from a Bundle or a
 * SavedStateHandle under the key "routeId". Both factory methods throw IllegalArgumentException
 * for a missing key or a null value, so every built instance holds a string.
 */
package nl.daldalin.app.ui.main.followroute.dialogs

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import kotlin.jvm.JvmStatic

data class RouteCompletedFragmentArgs(
  val routeId: String
) : NavArgs {
  /**
   * Uses the same key that fromBundle reads, so a round trip gives an instance equal to the
   * original.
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
    fun fromBundle(bundle: Bundle): RouteCompletedFragmentArgs {
      // Sets the class loader before reading, so the bundle unparcels with this class's loader.
      bundle.classLoader = RouteCompletedFragmentArgs::class.java.classLoader
      val __routeId : String?
      if (bundle.containsKey("routeId")) {
        __routeId = bundle.getString("routeId")
        if (__routeId == null) {
          throw IllegalArgumentException("Argument \"routeId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"routeId\" is missing and does not have an android:defaultValue")
      }
      return RouteCompletedFragmentArgs(__routeId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RouteCompletedFragmentArgs {
      val __routeId : String?
      if (savedStateHandle.contains("routeId")) {
        // Same checks as fromBundle, but values are read straight from the handle with no class
        // loader step.
        __routeId = savedStateHandle["routeId"]
        if (__routeId == null) {
          throw IllegalArgumentException("Argument \"routeId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"routeId\" is missing and does not have an android:defaultValue")
      }
      return RouteCompletedFragmentArgs(__routeId)
    }
  }
}
