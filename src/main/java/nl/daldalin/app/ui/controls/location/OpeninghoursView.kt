/*
 * Lists a place's opening hours as one inflated row per day, plus an optional comment line. The
 * caller sets the comment and the hours separately. The hours list is cleared and rebuilt on every
 * call.
 */
package nl.daldalin.app.ui.controls.location

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import lib.locations.OpeningHourHelper
import lib.utils.ucFirst
import models.routestack.OpeningHour
import nl.daldalin.app.databinding.OpeningHoursViewBinding
import nl.daldalin.app.databinding.PoiDetailsOpeningHourViewBinding

class OpeninghoursView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attributeSet, defStyle) {

    val binding: OpeningHoursViewBinding = OpeningHoursViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The comment line is hidden when it is null or empty.
     */
    fun setOpeningHoursComment(commentString: String?) {
        binding.commentTextView.visibility = if (commentString != null && commentString.isNotEmpty()) View.VISIBLE else View.GONE
        binding.commentTextView.text = commentString
    }

    fun setOpeninghours(openingHours: ArrayList<OpeningHour>?, alwaysOpened: Boolean) {
        if (openingHours != null) {
            // dynamic is 1 when at least one entry has neither start nor end equal to "0000",
            // otherwise 0; it is compared with the list size just below.
            val dynamic = if (openingHours.any { (_, start, end) -> start != "0000" && end != "0000" }) 1 else 0
            // Clearing happens before the early return, so that path leaves the container empty.
            binding.containerLayout.removeAllViews()
            // Unless alwaysOpened, an empty list or a single timed entry returns here with no rows
            // and leaves visibility unchanged.
            if (dynamic == openingHours.size && alwaysOpened == false) {
                return
            }

            for (oh in openingHours) {
                val view = createRowView(oh, alwaysOpened)
                binding.containerLayout.addView(view)
            }
        }

        // A null list hides the container; a non-null list shows it, even when empty with
        // alwaysOpened true.
        binding.containerLayout.visibility = if (openingHours != null) View.VISIBLE else View.GONE
    }

    private fun createRowView(oh: OpeningHour, alwaysOpened: Boolean): View {
        // Inflated without a parent; layout parameters are supplied when the container adds the
        // row.
        val view = PoiDetailsOpeningHourViewBinding.inflate(LayoutInflater.from(context), null, false)
        view.titleOpeningHours.text = OpeningHourHelper.getTranslatedDayName(oh.day, context).ucFirst
        // The alwaysOpened flag goes to the formatter along with the start and end times.
        view.textOpeningHours.text = OpeningHourHelper.getFormattedOpeningWithClosed(oh.start, oh.end, alwaysOpened, context)

        return view.root
    }
}
