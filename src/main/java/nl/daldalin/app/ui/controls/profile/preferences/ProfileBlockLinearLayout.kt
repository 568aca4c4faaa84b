/*
 * Provides a vertical LinearLayout whose background comes from ViewHelper.GetBorder;
 * SimpleSectionedListLayout uses it as one section block.
 */
package nl.daldalin.app.ui.controls.profile.preferences

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import helpers.ViewHelper

import lib.utils.getPx

import nl.daldalin.app.R

class ProfileBlockLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        // The background is built from the white colour, 0, the transparent colour and 5 dp
        // converted to pixels; what each argument means is decided by ViewHelper.GetBorder.
        background = ViewHelper.GetBorder(
                ContextCompat.getColor(context, R.color.WhiteColor),
                0,
                ContextCompat.getColor(context, R.color.transparant),
                5f.getPx(),
                context)
    }
}
