/*
 * Holds the single optional route id argument for the purchase-complete screen. It converts that
 * argument to and from a Bundle or a SavedStateHandle under the key "routeId". If the key is
 * missing from either source, the value falls back to the constructor's default, the literal
 * string "null" rather than a null reference. If the key is present with a null value, the result
 * is null.
 */
package nl.daldalin.app.ui.main.iap

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PurchaseCompleteFragmentArgs(
    val routeId: String? = "null",
) : NavArgs {
    @Suppress("CanBeVal", "LocalVariableName")
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("routeId", this.routeId)
        return __outBundle
    }

    @Suppress("CanBeVal", "LocalVariableName")
    fun toSavedStateHandle(): SavedStateHandle {
        val __outSavedStateHandle = SavedStateHandle()
        __outSavedStateHandle["routeId"] = this.routeId
        return __outSavedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): PurchaseCompleteFragmentArgs {
            // The class loader is set before reading, so values are unparcelled with this class's
            // loader.
            __bundle.setClassLoader(PurchaseCompleteFragmentArgs::class.java.classLoader)
            val __routeId: String?
            if (__bundle.containsKey("routeId")) {
                __routeId = __bundle.getString("routeId")
            } else {
                __routeId = "null"
            }
            return PurchaseCompleteFragmentArgs(__routeId)
        }

        @JvmStatic
        fun fromSavedStateHandle(__savedStateHandle: SavedStateHandle): PurchaseCompleteFragmentArgs {
            val __routeId: String?
            if (__savedStateHandle.contains("routeId")) {
                __routeId = __savedStateHandle["routeId"]
            } else {
                __routeId = "null"
            }
            return PurchaseCompleteFragmentArgs(__routeId)
        }
    }
}
