/*
 * Draws a horizontal progress bar: a white rounded outer bar holding a LinearLayout with weightSum
 * 100 whose single coloured child is sized by its weight. setProgress swaps that child's layout
 * params, so its width is the given share out of 100 of the bar.
 */
package nl.daldalin.app.ui.controls.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import helpers.DrawableHelper

import nl.daldalin.app.R

class SimpleLoadingBarView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
        RelativeLayout(context, attributeSet, defStyle) {

    private val innerBar: View = View(context).apply {
        background = DrawableHelper.getBackgroundDrawable(
                intArrayOf(
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        ContextCompat.getColor(context, R.color.colorPrimary)
                ),
                5f,
                context
        )
    }

    private val innerContainer: LinearLayout = LinearLayout(context).apply {
        weightSum = 100f
        // Weight 0 at start, so the bar shows empty until setProgress is called.
        addView(innerBar, LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,0f))
    }

    private val outerBar: RelativeLayout = RelativeLayout(context).apply {
        background = DrawableHelper.getBackgroundDrawable(
                intArrayOf(
                        ContextCompat.getColor(context, R.color.WhiteColor),
                        ContextCompat.getColor(context, R.color.WhiteColor)
                ),
                5f,
                context
        )

        addView(innerContainer,RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Example: progress 25 gives weight 25 of weightSum 100, a quarter of the inner width;
     * assigning new layout params requests a fresh layout.
     */
    fun setProgress(progress: Int){
        innerBar.layoutParams = LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT,progress.toFloat())
    }

    /**
     * Must stay below the property initializers, since they run in textual order and outerBar has
     * to exist before it is added.
     */
    init {
        addView(outerBar,RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
    }


}
