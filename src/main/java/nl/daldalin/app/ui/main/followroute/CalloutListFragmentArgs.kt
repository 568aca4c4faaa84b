/*
 * Carries one required navigation argument, an array of RoutestackLocation, under the key
 * "locations". toBundle and toSavedStateHandle write the array, and fromBundle and
 * fromSavedStateHandle rebuild it. Both readers throw IllegalArgumentException when the key is
 * absent or holds null. equals and hashCode are overridden to work on array contents, because a
 * data class compares array properties by reference.
 */
package nl.daldalin.app.ui.main.followroute

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import models.routestack.RoutestackLocation

data class CalloutListFragmentArgs(
  val locations: Array<RoutestackLocation>
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("locations", this.locations)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("locations", this.locations)
    return result
  }

  /**
   * Two instances holding different arrays with equal locations in the same order are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as CalloutListFragmentArgs

    if (!locations.contentEquals(other.locations)) return false

    return true
  }

  override fun hashCode(): Int {
    // Matches equals: equal contents give the same hash even for distinct array objects.
    return locations.contentHashCode()
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CalloutListFragmentArgs {
      // Lets the bundle unparcel RoutestackLocation elements with the app's class loader.
      bundle.setClassLoader(CalloutListFragmentArgs::class.java.classLoader)
      val __locations : Array<RoutestackLocation> ?
      if (bundle.containsKey("locations")) {
        val parcelables = bundle.getParcelableArray("locations")
        // An Array<Parcelable> cannot be cast to Array<RoutestackLocation> as a whole, so each
        // element is cast into a new array. An element of another type throws ClassCastException.
        __locations = parcelables?.let{ Array<RoutestackLocation>(size = it.size) { index -> it[index] as RoutestackLocation } }
      } else {
        throw IllegalArgumentException("Required argument \"locations\" is missing and does not have an android:defaultValue")
      }
      // Reached when the key exists but its value is null, as opposed to the missing-key case
      // above.
      if (__locations == null) {
        throw IllegalArgumentException("Argument \"locations\" is marked as non-null but was passed a null value.")
      }
      return CalloutListFragmentArgs(__locations)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CalloutListFragmentArgs {
      val __locations : Array<RoutestackLocation> ?
      if (savedStateHandle.contains("locations")) {
        // Reads the array back as Parcelable elements and copies it with the same per-element cast
        // as fromBundle.
        val parcelables : Array<Parcelable>? = savedStateHandle["locations"]
        __locations = parcelables?.let{ Array<RoutestackLocation>(size = it.size) { index -> it[index] as RoutestackLocation } }
      } else {
        throw IllegalArgumentException("Required argument \"locations\" is missing and does not have an android:defaultValue")
      }
      if (__locations == null) {
        throw IllegalArgumentException("Argument \"locations\" is marked as non-null but was passed a null value")
      }
      return CalloutListFragmentArgs(__locations)
    }
  }
}
