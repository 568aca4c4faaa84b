/*
 * Shows a row of dot images, one per page, centred horizontally, with the selected dot drawn
 * darker than the rest. setCount rebuilds every dot and selects the first one. After that,
 * onPageSelected recolours the dots as the page changes. The count field and the dots list must
 * stay in step, because onPageSelected indexes the dots by count.
 */
package nl.daldalin.app.ui.controls.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import lib.utils.getPx

import nl.daldalin.app.R

class PagerDotsView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attributeSet, defStyle) {

    private var count = 0
    private var dots = ArrayList<ImageView>()
    var dotSize = getPx(6)
    val container = LinearLayout(context)

    init {
        // The row is as tall as dotSize was at construction time and is centred horizontally in
        // this layout.
        addView(container, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dotSize).apply {
            addRule(CENTER_HORIZONTAL)
        })
    }

    fun setCount(count: Int) {
        container.removeAllViews()
        this.count = count
        // With fewer than two pages the whole view is hidden, but the dots are still built and
        // coloured.
        visibility = if (count < 2) GONE else View.VISIBLE
        dots = ArrayList(count)
        repeat(count) {
            val itemView = ImageView(context)
            ContextCompat.getDrawable(context, R.drawable.icon_item_dot)?.apply {
                itemView.setImageDrawable(this)
            }
            itemView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            val params = LayoutParams(dotSize, dotSize)
            // Only the dots after the first get a getPx(10) left gap, so three dots have two gaps
            // between them.
            if (container.childCount > 0) params.setMargins(getPx(10), 0, 0, 0)
            this.dots.add(itemView)
            container.addView(itemView, params)
        }
        onPageSelected(0)
    }

    fun onPageSelected(position: Int) {
        for (i in 0 until count) {
            // A position outside 0 until count matches no dot, so every dot stays the lighter
            // gray.
            dots[i].setColorFilter(if (i == position) {
                ContextCompat.getColor(context, R.color.darkGrayColor)
            } else {
                ContextCompat.getColor(context, R.color.GrayColor)
            })
        }
    }

}
