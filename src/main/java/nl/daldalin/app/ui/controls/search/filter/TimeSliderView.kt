/*
 * Wraps a range slider for picking a time window on a 0 to 24 scale, where each step is half an
 * hour, so 24 stands for 12 hours. Labels are refreshed on every value change, but
 * onChangeListener is told only when a drag ends. It receives the result of getValues, which is an
 * empty list when the whole range is selected.
 */
package nl.daldalin.app.ui.controls.search.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.material.slider.RangeSlider
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewDistanceSliderBinding

class TimeSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RangeSlider.OnSliderTouchListener,
    RangeSlider.OnChangeListener {

    interface IDistanceChangeListener {
        fun distanceRangeChanged(values: List<Float>)
    }

    val binding: ViewDistanceSliderBinding
    var onChangeListener: IDistanceChangeListener? = null


    init {
        binding = ViewDistanceSliderBinding.inflate(LayoutInflater.from(context), this, true)
        binding.rangeSlider.valueTo = 24f
        binding.rangeSlider.values = arrayListOf(0f, 24f)
        setValues(null)
        binding.rangeSlider.addOnSliderTouchListener(this)
        binding.rangeSlider.addOnChangeListener(this)
    }

    fun getValues(): List<Float> {
        val min = binding.rangeSlider.values.firstOrNull()
        val max = binding.rangeSlider.values.lastOrNull()
        // Both ends sitting at the slider limits means no time restriction, so an empty list is
        // returned instead of the values.
        if (max == binding.rangeSlider.valueTo && min == binding.rangeSlider.valueFrom) {
            return listOf()
        }
        return binding.rangeSlider.values
    }

    fun setValues(values: List<Float>?) {
        val firstval = values?.firstOrNull()
        val lastVal = values?.lastOrNull()
        val min = binding.rangeSlider.valueFrom
        val max = binding.rangeSlider.valueTo
        // Only the first and last values are checked. If either lies outside valueFrom to valueTo,
        // or values is null, the slider falls back to 0 to 24.
        var cleanedValues = if (firstval == null || !(firstval < min || firstval > max)) {
            values
        } else {
            null
        }
        cleanedValues =
            if (lastVal == null || !(lastVal < min || lastVal > max)) {
                cleanedValues
            } else {
                null
            }

        binding.rangeSlider.values = cleanedValues?.toMutableList() ?: mutableListOf(0f, 24f)
        updateLabels()
    }

    fun updateLabels() {
        val min = binding.rangeSlider.values.firstOrNull()
        val max = binding.rangeSlider.values.lastOrNull()
        binding.minValueTextView.text = toTimeString(min)
        // The top of the scale is shown as open-ended, 12+ hours, rather than as a fixed time.
        binding.maxValueTextView.text = if (max == binding.rangeSlider.valueTo) {
            "12+ ${context.getString(R.string.hour)}"
        } else {
            toTimeString(max)
        }
    }

    private fun toTimeString(lastVal: Float?): String {
        if (lastVal == null) {
            return ""
        }
        // Each slider step is half an hour
        val seconds = Math.rint(lastVal.toDouble()).toFloat() * 30 * 60
        val hours = 3600f
        return String.format(
            "%01d %s %01d %s",
            (seconds / hours).toInt(),
            context.getString(R.string.hour),
            (seconds % hours).toInt() / 60,
            context.getString(R.string.min)
        )
    }

    override fun onStartTrackingTouch(slider: RangeSlider) {
    }

    /**
     * Notifying here rather than in onValueChange sends one update per drag instead of one per
     * value step.
     */
    override fun onStopTrackingTouch(slider: RangeSlider) {
        onChangeListener?.distanceRangeChanged(getValues())
    }

    override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
        updateLabels()
    }
}
