/*
 * Builds a search bar with a collapsible filter panel that holds either a time-range or a
 * distance-range slider, chosen by two toggle buttons. Clicking the filter toggle flips
 * filterState and shows or hides the panel, while focusing the text search hides that toggle and
 * collapses the panel. Each slider is created up front, but it is attached to the slider container
 * and wired to forward its ranges to listener only the first time updateSliderState selects it.
 * Switching sliders reports an empty range for the one being hidden, so only one filter is
 * reported as active at a time.
 */
package nl.daldalin.app.ui.controls.search.filter

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.daldalin.app.databinding.ViewSearchFilterBinding
import nl.daldalin.app.ui.controls.search.SearchView
import nl.daldalin.app.ui.controls.search.filter.interfaces.ISearchFilterViewListener
import services.Iap.premium.PremiumContentService
import services.Iap.premium.PremiumFunctions

class SearchFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Selects which of the two sliders is shown; only one is visible at a time.
     */
    private enum class FilterOptions {
        Distance, Time
    }

    /**
     * Receives time and distance range changes; while it is null, the safe calls drop those
     * changes.
     */
    var listener: ISearchFilterViewListener? = null

    var timeSlider: TimeSliderView?

    var distanceSlider: DistanceSliderView?

    private var filterState = false;

    private var selectedSlider = FilterOptions.Distance

    val binding: ViewSearchFilterBinding

    init {

        timeSlider = TimeSliderView(context)
        timeSlider?.visibility = GONE

        // Unlike the time slider it isn't set to GONE, but it stays off screen until
        // updateSliderState attaches it in the delayed call below.
        distanceSlider = DistanceSliderView(context)

        binding = ViewSearchFilterBinding.inflate(LayoutInflater.from(context), this, true)
        binding.toggleFilterButton.setOnClickListener {
            updateFilterState(!filterState)
        }
        // While the text field has focus the filter toggle is hidden, and gaining focus also
        // closes the filter panel.
        binding.searchView.focusListener = object : SearchView.IFocusListener {
            override fun focusChanged(editText: View?, hasFocus: Boolean) {
                updateTextSearchState(hasFocus)
                if (hasFocus) {
                    updateFilterState(false)
                }
            }

        }

        // Matches the default selectedSlider, so the distance button looks selected before the
        // delayed update runs.
        binding.distanceFilterToggleButton.isSelected = true
        binding.distanceFilterToggleButton.setOnClickListener {
            selectedSlider = FilterOptions.Distance
            updateSliderState()
        }

        binding.timeFilterToggleButton.setOnClickListener {
            selectedSlider = FilterOptions.Time
            updateSliderState()
        }


        // Each option's button is enabled only if the premium service grants access to that
        // filter; the check runs once, at construction.
        binding.distanceFilterToggleButton.isEnabled = PremiumContentService.getInstance()
            .hasAccess(null, PremiumFunctions.DistanceFilter)

        binding.timeFilterToggleButton.isEnabled =
            PremiumContentService.getInstance().hasAccess(null, PremiumFunctions.DurationFilter)

        // The option buttons are hidden in landscape, leaving only whichever slider is selected.
        binding.toggleButtonContainer.visibility =
            if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                VISIBLE
            } else {
                GONE
            }

        // Show the initially selected slider after a short delay
        CoroutineScope(Dispatchers.Default).launch {
            delay(500)
            withContext(Dispatchers.Main) {
                updateSliderState()
            }
        }

    }

    internal fun updateSliderState() {

        binding.distanceFilterToggleButton.isSelected =
            this.selectedSlider == FilterOptions.Distance
        binding.timeFilterToggleButton.isSelected = this.selectedSlider == FilterOptions.Time

        timeSlider?.visibility = if (this.selectedSlider == FilterOptions.Time) {
            View.VISIBLE
        } else {
            View.GONE
        }

        distanceSlider?.visibility = if (this.selectedSlider == FilterOptions.Distance) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (this.selectedSlider == FilterOptions.Time) {
            // A null parent means the slider hasn't been attached yet, so adding and wiring happen
            // once; later selections only toggle visibility.
            if (timeSlider?.parent == null) {

                binding.sliderContainer.addView(timeSlider)

                timeSlider?.onChangeListener = object :
                    TimeSliderView.IDistanceChangeListener {
                    override fun distanceRangeChanged(values: List<Float>) {
                        listener?.timeFilterChanged(values)
                    }
                }
            }
        }

        if (this.selectedSlider == FilterOptions.Distance) {
            if (distanceSlider?.parent == null) {

                binding.sliderContainer.addView(distanceSlider)


                distanceSlider?.onChangeListener = object :
                    DistanceSliderView.IDistanceChangeListener {
                    override fun distanceRangeChanged(values: List<Float>) {
                        listener?.distanceFilterChanged(values)
                    }
                }
            }
        }
        // Sends an empty list through the hidden slider's callback, which the listener receives as
        // a cleared filter of that kind, e.g. selecting Distance calls timeFilterChanged with an
        // empty list. A slider that was never attached has no callback yet, so nothing is sent for
        // it.
        when (this.selectedSlider) {
            FilterOptions.Distance -> timeSlider?.onChangeListener?.distanceRangeChanged(listOf())
            FilterOptions.Time -> distanceSlider?.onChangeListener?.distanceRangeChanged(listOf())
        }


    }

    private fun updateTextSearchState(state: Boolean) {
        binding.toggleFilterButton.visibility = if (state) GONE else VISIBLE
    }

    /**
     * filterState is written last, so the toggle's click handler always flips from the state the
     * panel currently shows.
     */
    private fun updateFilterState(state: Boolean) {
        binding.expandViewContainer.visibility = if (state) VISIBLE else GONE
        binding.toggleFilterButton.updateState(state)
        filterState = state
    }
}
