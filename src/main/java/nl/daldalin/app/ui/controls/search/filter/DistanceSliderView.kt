/*
 * Wraps a range slider over 0 to 121 with km labels for the lower and upper thumb, and reports the
 * chosen range to a listener when the user lets go of a thumb. Ranges go in and out as lists where
 * an empty list stands for the whole range, so a fully open slider reads as no filter. Labels
 * refresh on every value change, while the listener fires once per drag.
 */
package nl.daldalin.app.ui.controls.search.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.google.android.material.slider.RangeSlider

import nl.daldalin.app.databinding.ViewDistanceSliderBinding

import utils.MyLogger

class DistanceSliderView : FrameLayout , RangeSlider.OnSliderTouchListener, RangeSlider.OnChangeListener {

    val binding = ViewDistanceSliderBinding.inflate(LayoutInflater.from(context), this, true)
    internal var onChangeListener: IDistanceChangeListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        binding.rangeSlider.valueFrom = 0F
        binding.rangeSlider.valueTo = 121F
        setValues(null)

        // Attached after the initial setValues, so that call reaches neither listener; setValues
        // refreshes the labels itself.
        binding.rangeSlider.addOnSliderTouchListener(this)
        binding.rangeSlider.addOnChangeListener(this)
    }

    fun getOnChangeListener(): IDistanceChangeListener? {
        return onChangeListener
    }

    fun setOnChangeListener(onChangeListener: IDistanceChangeListener?) {
        this.onChangeListener = onChangeListener
    }

    // An empty list means the full range is selected (no distance filter).
    fun getValues(): List<Float> {
        val firstvalue = binding.rangeSlider.values.firstOrNull()
        return when {
            // Both thumbs at the bounds, e.g. [0, 121], gives an empty list; [0, 50] is returned
            // unchanged.
            binding.rangeSlider.values.lastOrNull() == binding.rangeSlider.valueTo && firstvalue == binding.rangeSlider.valueFrom -> emptyList()
            else -> binding.rangeSlider.values
        }
    }

    // Values outside the slider bounds are ignored and the full range is selected instead.
    fun setValues(values: List<Float>?) {
        val firstvalue = values?.firstOrNull()
        val secondvalue = values?.lastOrNull()
        // A null list, or one whose first or last value lies outside the slider bounds, becomes
        // the whole range [0, 121], e.g. [10, 200] fails on 200. An exception from the slider is
        // logged, and the labels still refresh.
        var filter = when {
            firstvalue == null -> values
            firstvalue < binding.rangeSlider.valueFrom || firstvalue > binding.rangeSlider.valueTo ->  null
            else -> values
        }
        filter = when {
            secondvalue == null -> filter
            secondvalue < binding.rangeSlider.valueFrom || secondvalue > binding.rangeSlider.valueTo ->  null
            else-> filter
        }
        try {
            binding.rangeSlider.setValues(filter?.toMutableList() ?: mutableListOf(0F, 121F))
        } catch (ex: Exception ) {
            MyLogger.instance.log(this, ex)
        }
        updateLabels()
    }

    fun updateLabels() {
        val firstvalue = binding.rangeSlider.values.firstOrNull()
        val lastvalue = binding.rangeSlider.values.lastOrNull()

        binding.minValueTextView.text = String.format("%.0f km", firstvalue)
        when {
            // The upper bound shows as 120+ rather than a km value; other values are rounded by
            // %.0f, e.g. 12.6 becomes 13 km.
            lastvalue == binding.rangeSlider.valueTo -> binding.maxValueTextView.text = "120+"
            else -> binding.maxValueTextView.text = String.format("%.0f km", lastvalue)
        }
    }

    interface IDistanceChangeListener {
        fun distanceRangeChanged(values: List<Float>)
    }

    override fun onStopTrackingTouch(slider: RangeSlider) {
        // Runs only on release, so the listener gets one range per drag and not one per step.
        onChangeListener?.distanceRangeChanged(getValues())
    }

    override fun onStartTrackingTouch(slider: RangeSlider) {
    }

    override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
        updateLabels()
    }
}
