/*
 * Carries one optional Advertisement between navigation destinations by converting it to and from
 * a Bundle or a SavedStateHandle under the key "advertisment". When writing, the runtime type of
 * the Advertisement class decides the format: Parcelable is checked first, then Serializable. If
 * Advertisement is neither, nothing is stored, and reading back then yields null. When reading, a
 * missing key gives null. A present key throws UnsupportedOperationException if Advertisement is
 * neither Parcelable nor Serializable.
 */
package nl.daldalin.app.ui.main.advertisment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import models.Advertisement

data class AdvertisementFragmentArgs(
    val advertisment: Advertisement? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class that implements both interfaces is stored as
        // Parcelable. A null advertisment is still written under the key, so containsKey reports
        // true on the reading side.
        if (Parcelable::class.java.isAssignableFrom(Advertisement::class.java)) {
            result.putParcelable("advertisment", this.advertisment as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Advertisement::class.java)) {
            result.putSerializable("advertisment", this.advertisment as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // This mirrors toBundle, so a SavedStateHandle built here is read back by
        // fromSavedStateHandle through the same key and type checks.
        if (Parcelable::class.java.isAssignableFrom(Advertisement::class.java)) {
            result.set("advertisment", this.advertisment as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Advertisement::class.java)) {
            result.set("advertisment", this.advertisment as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdvertisementFragmentArgs {
            // The class loader is set before get so the bundle can unmarshal Advertisement with
            // this app's loader rather than the framework's.
            bundle.setClassLoader(AdvertisementFragmentArgs::class.java.classLoader)
            val __advertisment : Advertisement?
            if (bundle.containsKey("advertisment")) {
                if (Parcelable::class.java.isAssignableFrom(Advertisement::class.java) ||
                    Serializable::class.java.isAssignableFrom(Advertisement::class.java)) {
                    // The key spelling must match the one used in toBundle and toSavedStateHandle.
                    // A stored null comes back as null here.
                    __advertisment = bundle.get("advertisment") as Advertisement?
                } else {
                    throw UnsupportedOperationException(Advertisement::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __advertisment = null
            }
            return AdvertisementFragmentArgs(__advertisment)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AdvertisementFragmentArgs {
            val __advertisment : Advertisement?
            if (savedStateHandle.contains("advertisment")) {
                if (Parcelable::class.java.isAssignableFrom(Advertisement::class.java) ||
                        Serializable::class.java.isAssignableFrom(Advertisement::class.java)) {
                    __advertisment = savedStateHandle.get<Advertisement?>("advertisment")
                } else {
                    throw UnsupportedOperationException(Advertisement::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __advertisment = null
            }
            return AdvertisementFragmentArgs(__advertisment)
        }
    }
}
