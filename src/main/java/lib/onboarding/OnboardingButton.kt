/*
 * Describes one onboarding button as a label, three colour resource ids and an optional click
 * handler, all held in mutable fields.
 */
package lib.onboarding

import android.view.View

import nl.daldalin.app.R

class OnboardingButton @JvmOverloads constructor(
    @JvmField var title: String?,
    @JvmField var backgroundColor: Int = R.color.colorPrimary,
    @JvmField var titleColor: Int = R.color.WhiteColor,
    @JvmField var borderColor: Int? = R.color.transparant,
    @JvmField var onClickListener: View.OnClickListener? = null
)
