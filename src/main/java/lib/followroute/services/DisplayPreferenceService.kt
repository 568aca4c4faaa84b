/*
 * Saves and loads map display settings through a PreferenceHelper built on the application
 * context. storePreferences writes the route display mode as its enum name and the fullscreen flag
 * under two fixed keys in one commit. getDefaultPreferences builds a fresh MapDisplayConfig and
 * reads back only the fullscreen flag.
 */
package lib.followroute.services

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import helpers.PreferenceHelper
import javax.inject.Inject
import lib.followroute.MapDisplayConfig

class DisplayPreferenceService @Inject constructor(
    @ApplicationContext context: Context
) {
    companion object {
        private const val PREFERENCE_KEY_MODE = "display_preferences_mode"
        private const val PREFERENCE_KEY_FULLSCREEN = "display_preferences_fullscreen"
    }

    val preferenceHelper: PreferenceHelper = PreferenceHelper(context)

    fun storePreferences(config: MapDisplayConfig) {
        preferenceHelper
            .getWritable()
            .putString(PREFERENCE_KEY_MODE, config.routeDisplayMode.toString())
            .putBoolean(PREFERENCE_KEY_FULLSCREEN, config.enableFullscreen)
            .commit()
    }

    /**
     * The fullscreen flag falls back to false when nothing is stored; the display mode is not
     * read, so it keeps whatever MapDisplayConfig() sets.
     */
    fun getDefaultPreferences(): MapDisplayConfig {
        val config = MapDisplayConfig()
        config.enableFullscreen =
            preferenceHelper.getReadable().getBoolean(PREFERENCE_KEY_FULLSCREEN, false)
        return config
    }
}
