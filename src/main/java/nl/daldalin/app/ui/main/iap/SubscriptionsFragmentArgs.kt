/*
 * Converts the single reason argument, a ReasoningType defaulting to GENERIC, between a typed
 * object and a Bundle or SavedStateHandle. toBundle and toSavedStateHandle write it under the key
 * "reason", and fromBundle and fromSavedStateHandle read that key back. When reading, a missing
 * key gives GENERIC and a key holding null throws. The Parcelable and Serializable checks choose
 * how the value is stored. ReasoningType is a Kotlin enum and therefore Serializable, so the
 * Serializable branch is the one taken.
 */
package nl.daldalin.app.ui.main.iap

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel.ReasoningType

data class SubscriptionsFragmentArgs(
  val reason: ReasoningType = ReasoningType.GENERIC
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(ReasoningType::class.java)) {
      result.putParcelable("reason", this.reason as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ReasoningType::class.java)) {
      result.putSerializable("reason", this.reason as Serializable)
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ReasoningType::class.java)) {
      result.set("reason", this.reason as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ReasoningType::class.java)) {
      result.set("reason", this.reason as Serializable)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SubscriptionsFragmentArgs {
      // Gives the bundle this class's loader so the stored enum value can be resolved when it is
      // read back.
      bundle.setClassLoader(SubscriptionsFragmentArgs::class.java.getClassLoader())
      val __reason: ReasoningType?
      if (bundle.containsKey("reason")) {
        if (Parcelable::class.java.isAssignableFrom(ReasoningType::class.java) ||
            Serializable::class.java.isAssignableFrom(ReasoningType::class.java)) {
          // A non-null value of another type stored under "reason" makes this cast throw
          // ClassCastException.
          __reason = bundle.get("reason") as ReasoningType?
          if (__reason == null) {
            throw IllegalArgumentException("Argument \"reason\" is marked as non-null but was passed a null value.")
          }
        } else {
          // Reached only if ReasoningType were neither Parcelable nor Serializable; with the enum
          // as declared, this branch does not run.
          throw UnsupportedOperationException(ReasoningType::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key is not an error: the same GENERIC default as the constructor is used.
        __reason = ReasoningType.GENERIC
      }
      return SubscriptionsFragmentArgs(__reason)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SubscriptionsFragmentArgs {
      val __reason: ReasoningType?
      if (savedStateHandle.contains("reason")) {
        if (Parcelable::class.java.isAssignableFrom(ReasoningType::class.java) ||
            Serializable::class.java.isAssignableFrom(ReasoningType::class.java)) {
          __reason = savedStateHandle.get<ReasoningType?>("reason")
          if (__reason == null) {
            throw IllegalArgumentException("Argument \"reason\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(ReasoningType::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // Matches fromBundle, so both sources yield GENERIC when no reason was stored.
        __reason = ReasoningType.GENERIC
      }
      return SubscriptionsFragmentArgs(__reason)
    }
  }
}
