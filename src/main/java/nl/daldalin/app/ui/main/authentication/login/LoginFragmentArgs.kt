/*
 * Carries the login screen's skippable flag between navigation and the fragment, as a Bundle or a
 * SavedStateHandle. toBundle and fromBundle, like toSavedStateHandle and fromSavedStateHandle, are
 * inverse pairs under the key "skippable", and each reader falls back to true when the key is
 * absent.
 */
package nl.daldalin.app.ui.main.authentication.login

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Holds the single navigation argument; skippable is true whenever the caller does not supply it.
 */
data class LoginFragmentArgs(
    val skippable: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("skippable", this.skippable)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("skippable", this.skippable)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs {
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
            val __skippable : Boolean
            // A missing key falls back to true, the same default as the constructor.
            if (bundle.containsKey("skippable")) {
                __skippable = bundle.getBoolean("skippable")
            } else {
                __skippable = true
            }
            return LoginFragmentArgs(__skippable)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoginFragmentArgs {
            val __skippable : Boolean?
            if (savedStateHandle.contains("skippable")) {
                // A SavedStateHandle can hold the key with a null value; that case throws instead
                // of taking the default.
                __skippable = savedStateHandle["skippable"]
                if (__skippable == null) {
                    throw IllegalArgumentException("Argument \"skippable\" of type boolean does not support null values")
                }
            } else {
                __skippable = true
            }
            return LoginFragmentArgs(__skippable)
        }
    }
}
