/*
 * Describes one onboarding screen: a title, up to two text blocks, extra icon views, its buttons
 * and layout settings, where only title, contentOne and buttons must be passed and the rest have
 * defaults.
 */
package lib.onboarding

import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DrawableRes

class OnboardingPage @JvmOverloads constructor(
    @JvmField var title: String?,
    @JvmField var contentOne: String?,
    @JvmField var contentTwo: String? = null,
    @JvmField var icons: List<View> = emptyList(),
    @JvmField var buttons: List<OnboardingButton>,
    @JvmField var skippable: Boolean = false,
    @JvmField var textAlignment: Int = View.TEXT_ALIGNMENT_CENTER,
    @DrawableRes @JvmField var imageResource: Int = -1,
    @JvmField var buttonOrientation: Int = LinearLayout.VERTICAL
)
