/*
 * A page for the onboarding flow that inflates its layout into itself and fills it from an
 * OnboardingPage model. setItem sets the image, the title and both text blocks, and hides the
 * second block when it is null. It then moves the page's icon views into a container that centers
 * them, and hides that container when there are none.
 */
package nl.daldalin.app.ui.main.onboarding.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import lib.onboarding.OnboardingPage

import nl.daldalin.app.databinding.ViewOnboardingPageNewBinding

class OnboardingPageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    val binding = ViewOnboardingPageNewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    fun setItem(onboardingPage: OnboardingPage) {
        with(binding) {
            this.imageView.setImageResource(onboardingPage.imageResource)
            this.textViewA.setText(onboardingPage.contentOne)
            this.textViewB.setText(onboardingPage.contentTwo)
            this.textViewTitle.setText(onboardingPage.title)

            this.textViewB.visibility =
                if (onboardingPage.contentTwo == null) View.GONE else View.VISIBLE

            this.iconContainer.visibility =
                if (onboardingPage.icons.size > 0)
                    View.VISIBLE else View.GONE

            // Clearing first lets this view be reused for another page without icons from the
            // earlier page piling up.
            this.iconContainer.removeAllViews()
            onboardingPage.icons.forEach { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                this.iconContainer.addView(
                    view,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                )
            }
        }
    }
}
