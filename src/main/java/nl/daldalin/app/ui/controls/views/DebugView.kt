/*
 * Shows label/value debug rows in the binding's vertical list and is visible only while at least
 * one row exists. addData builds a two-column row and appends it, replaceData clears and re-adds a
 * whole list, and clear empties the list and hides the view.
 */
package nl.daldalin.app.ui.controls.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import helpers.FontHelper

import lib.utils.getDp

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewDebugBinding

class DebugView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attributeSet, defStyle) {

    var binding: ViewDebugBinding
    init {
        binding = ViewDebugBinding.inflate(LayoutInflater.from(context),this,true)

        // Hidden until addData adds the first row.
        visibility = View.GONE
    }

    fun addData(data: DebugInfo) {
        var view = createLine(data)

        binding.linearLayout1.addView(view, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // childCount is read before the row is attached, so the first row gets no top margin
            // and each later row gets 8dp.
            topMargin = if(binding.linearLayout1.childCount > 0) 8.getDp() else 0
        })

        visibility = View.VISIBLE
    }

    /**
     * An empty list leaves the view cleared and hidden, since only addData makes it visible.
     */
    fun replaceData(data: List<DebugInfo>) {
        clear()
        for(item in data) {
            addData(item)
        }
    }

    fun clear() {
        binding.linearLayout1.removeAllViews()
        visibility = View.GONE
    }
    /**
     * Picks the text size in createLine: 0 selects textSizeExtraSmall, any other value
     * textSizeSmall.
     */
    private var size: Int = 0

    /**
     * Label and value each get width 0 and weight 1, so they split the row's width equally, with
     * the bold label on the left.
     */
    private fun createLine(data: DebugInfo): LinearLayout{
        val value = TextView(context).apply {
            typeface = FontHelper.getRegular()
            setTextSize(TypedValue.COMPLEX_UNIT_PX, if( size == 0) resources.getDimension(R.dimen.textSizeExtraSmall) else resources.getDimension(R.dimen.textSizeSmall))
            setTextColor(ContextCompat.getColor(context, R.color.WhiteColor))
            text = data.value
        }

        val label = TextView(context).apply {
            typeface = FontHelper.getBold()
            setTextSize(TypedValue.COMPLEX_UNIT_PX, if( size == 0) resources.getDimension(R.dimen.textSizeExtraSmall) else resources.getDimension(R.dimen.textSizeSmall))
            setTextColor(ContextCompat.getColor(context, R.color.WhiteColor))
            text = data.label
        }

        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(label, LinearLayout.LayoutParams(
                0.getDp(),
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                weight = 1f
            })
            addView(value, LinearLayout.LayoutParams(
                0.getDp(),
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                weight = 1f
            })
        }
    }

    class DebugInfo (var label: String, var value: String) {

    }
}
