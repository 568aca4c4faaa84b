/*
 * Arguments for the point-of-interest detail screen, converted to and from a Bundle or a
 * SavedStateHandle under the keys location, routeId and showNavigate. location is required, while
 * routeId falls back to null and showNavigate to false when their keys are absent. How
 * RoutestackLocation is stored is checked at runtime: each conversion uses Parcelable if the class
 * is Parcelable, else Serializable, and throws UnsupportedOperationException if it is neither.
 */
package nl.daldalin.app.ui.main.poi

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

import models.routestack.RoutestackLocation

public data class PoiDetailFragmentArgs(
  public val location: RoutestackLocation,
  public val routeId: String? = null,
  public val showNavigate: Boolean = false
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a class that is both Parcelable and Serializable is always
    // stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(RoutestackLocation::class.java)) {
      result.putParcelable("location", this.location as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RoutestackLocation::class.java)) {
      result.putSerializable("location", this.location as Serializable)
    } else {
      throw UnsupportedOperationException(RoutestackLocation::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // A null routeId is still written under its key, and reading back finds the key and yields
    // null, the same as when it is absent.
    result.putString("routeId", this.routeId)
    result.putBoolean("showNavigate", this.showNavigate)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(RoutestackLocation::class.java)) {
      // Uses the same keys and storage choice as toBundle, so fromSavedStateHandle reads back what
      // this writes.
      result.set("location", this.location as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RoutestackLocation::class.java)) {
      result.set("location", this.location as Serializable)
    } else {
      throw UnsupportedOperationException(RoutestackLocation::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("routeId", this.routeId)
    result.set("showNavigate", this.showNavigate)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PoiDetailFragmentArgs {
      // The class loader is set before any read so that the bundle can unmarshal the app's
      // RoutestackLocation class.
      bundle.setClassLoader(PoiDetailFragmentArgs::class.java.getClassLoader())
      val __location : RoutestackLocation?
      if (bundle.containsKey("location")) {
        if (Parcelable::class.java.isAssignableFrom(RoutestackLocation::class.java) ||
            Serializable::class.java.isAssignableFrom(RoutestackLocation::class.java)) {
          __location = bundle.get("location") as RoutestackLocation?
        } else {
          throw UnsupportedOperationException(RoutestackLocation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected just like a missing key below, so location can
        // never be null in the result.
        if (__location == null) {
          throw IllegalArgumentException("Argument \"location\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
      }
      val __routeId : String?
      if (bundle.containsKey("routeId")) {
        __routeId = bundle.getString("routeId")
      } else {
        __routeId = null
      }
      val __showNavigate : Boolean
      if (bundle.containsKey("showNavigate")) {
        // getBoolean cannot return null, so the false default applies only when the key is absent.
        __showNavigate = bundle.getBoolean("showNavigate")
      } else {
        __showNavigate = false
      }
      return PoiDetailFragmentArgs(__location, __routeId, __showNavigate)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PoiDetailFragmentArgs {
      val __location : RoutestackLocation?
      if (savedStateHandle.contains("location")) {
        if (Parcelable::class.java.isAssignableFrom(RoutestackLocation::class.java) ||
            Serializable::class.java.isAssignableFrom(RoutestackLocation::class.java)) {
          // Either storage form is read back the same way, so only the Parcelable-or-Serializable
          // check matters here.
          __location = savedStateHandle.get<RoutestackLocation?>("location")
        } else {
          throw UnsupportedOperationException(RoutestackLocation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__location == null) {
          throw IllegalArgumentException("Argument \"location\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
      }
      val __routeId : String?
      if (savedStateHandle.contains("routeId")) {
        __routeId = savedStateHandle.get<String?>("routeId")
      } else {
        __routeId = null
      }
      val __showNavigate : Boolean?
      if (savedStateHandle.contains("showNavigate")) {
        __showNavigate = savedStateHandle.get<Boolean?>("showNavigate")
        // Unlike fromBundle, a present but null showNavigate throws here instead of becoming
        // false.
        if (__showNavigate == null) {
          throw IllegalArgumentException("Argument \"showNavigate\" of type boolean does not support null values")
        }
      } else {
        __showNavigate = false
      }
      return PoiDetailFragmentArgs(__location, __routeId, __showNavigate)
    }
  }
}
