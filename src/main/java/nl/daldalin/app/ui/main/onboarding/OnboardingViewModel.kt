/*
 * Records which onboarding set to show and a page index, and builds that set's pages through
 * PageFactory. Callers should set type before calling getPages, because the list follows type at
 * call time.
 */
package nl.daldalin.app.ui.main.onboarding

import android.content.Context
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import lib.onboarding.OnboardingPage
import lib.onboarding.PageFactory

class OnboardingViewModel @Inject constructor() : ViewModel() {
    @JvmField
    var type = OnboardingType.intro
    @JvmField
    var currentPage = 0

    /**
     * Builds a new PageFactory on each call, so pages are rebuilt rather than cached. For example,
     * with type route this returns the route pages.
     */
    fun getPages(context: Context, listener: PageFactory.IPageListener): List<OnboardingPage> {
        val builder = PageFactory(context, listener)

        return when (type) {
            OnboardingType.intro -> builder.getIntroPages()
            OnboardingType.route -> builder.getRoutePages()
            OnboardingType.compass -> builder.getCompassPages()
            else -> listOf()
        }
    }

    enum class OnboardingType {
        intro,
        route,
        compass
    }

    companion object {
        @JvmField
        var LOCATION_PERMISSIONS = "LOCATION_PERMISSIONS"
        @JvmField
        var LOCATION_PERMISSIONS_BACKGROUND = "LOCATION_PERMISSIONS_BACKGROUND"
    }
}
