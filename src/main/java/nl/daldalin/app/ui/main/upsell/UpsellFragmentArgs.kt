/*
 * Carries the upsell screen's single argument, an UpsellType stored under the key "type", and
 * converts it to and from a Bundle or a SavedStateHandle. Writers and readers choose Parcelable or
 * Serializable storage by checking at runtime which of the two UpsellType implements. A missing
 * key on read yields PremiumRoute, the same default the constructor uses.
 */
package nl.daldalin.app.ui.main.upsell

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class UpsellFragmentArgs(
    val type: UpsellViewModel.UpsellType = UpsellViewModel.UpsellType.PremiumRoute
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried first. If UpsellType is neither Parcelable nor Serializable, the
        // bundle stays empty, and fromBundle then reads it back as the PremiumRoute default.
        if (Parcelable::class.java.isAssignableFrom(UpsellViewModel.UpsellType::class.java)) {
            result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UpsellViewModel.UpsellType::class.java)) {
            result.putSerializable("type", this.type as Serializable)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Mirrors toBundle, so both forms hold the same key and value.
        if (Parcelable::class.java.isAssignableFrom(UpsellViewModel.UpsellType::class.java)) {
            result.set("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UpsellViewModel.UpsellType::class.java)) {
            result.set("type", this.type as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UpsellFragmentArgs {
            // Sets the app's class loader so a Parcelable UpsellType can be rebuilt from the
            // bundle.
            bundle.classLoader = UpsellFragmentArgs::class.java.classLoader
            val __type : UpsellViewModel.UpsellType?
            if (bundle.containsKey("type")) {
                // A present key whose type supports neither storage form throws
                // UnsupportedOperationException instead of falling back to the default.
                if (Parcelable::class.java.isAssignableFrom(UpsellViewModel.UpsellType::class.java) || Serializable::class.java.isAssignableFrom(UpsellViewModel.UpsellType::class.java)) {
                    // A key that is present but mapped to null throws IllegalArgumentException,
                    // because the property is non-null.
                    __type = bundle.get("type") as UpsellViewModel.UpsellType?
                    if (__type == null) {
                        throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(UpsellViewModel.UpsellType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __type = UpsellViewModel.UpsellType.PremiumRoute
            }
            return UpsellFragmentArgs(__type)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): UpsellFragmentArgs {
            val __type : UpsellViewModel.UpsellType?
            if (savedStateHandle.contains("type")) {
                if (Parcelable::class.java.isAssignableFrom(UpsellViewModel.UpsellType::class.java) || Serializable::class.java.isAssignableFrom(UpsellViewModel.UpsellType::class.java)) {
                    __type = savedStateHandle["type"]
                    if (__type == null) {
                        throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(UpsellViewModel.UpsellType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent key gives PremiumRoute, matching fromBundle, so the argument reads
                // back the same from either store.
                __type = UpsellViewModel.UpsellType.PremiumRoute
            }
            return UpsellFragmentArgs(__type)
        }
    }
}
