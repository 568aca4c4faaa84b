/*
 * Builds the navigation action from the discover screen to the routes screen, carrying an optional
 * search config under the key "config". Callers go through the companion factory. The private
 * action class supplies the action id and builds a fresh Bundle each time arguments is read.
 */
package nl.daldalin.app.ui.main.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import nl.daldalin.app.R
import services.api.routes.RouteSearchConfig.RouteSearchConfigParcel

/**
 * The constructor is private, so the class only groups the companion factory.
 */
class DiscoverFragmentDirections private constructor() {
    private data class ActionDiscoverFragmentToRoutesFragment(
        val config: RouteSearchConfigParcel? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_discoverFragment_to_routesFragment
 
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // If the config type is neither Parcelable nor Serializable, nothing is written
                // and an empty bundle is returned instead of throwing.
                if (Parcelable::class.java.isAssignableFrom(RouteSearchConfigParcel::class.java)) {
                    result.putParcelable("config", this.config as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(RouteSearchConfigParcel::class.java)) {
                    result.putSerializable("config", this.config as Serializable?)
                }
                return result
            }
    }
 
    companion object {
        fun actionDiscoverFragmentToRoutesFragment(config: RouteSearchConfigParcel? = null): NavDirections = ActionDiscoverFragmentToRoutesFragment(config)
    }
}
