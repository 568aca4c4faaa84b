/*
 * Turns a location's per-day opening hours, stored as four-digit HHmm strings, into display text
 * and open-or-closed checks. Lists from callers are first normalised by fixOpeningHours to one
 * entry per weekday. Today's entry is then picked by its lowercased English weekday name, and
 * isLocationOpened compares the current HHmm time with it. A day whose start equals its end is
 * never reported open by isLocationOpened. The text helpers show such a day as closed, or as open
 * all day when alwaysOpen is set.
 */
package lib.locations

import android.content.Context
import helpers.DateHelper
import helpers.LanguageHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import models.routestack.OpeningHour
import nl.daldalin.app.MyApplication
import nl.daldalin.app.R
import utils.MyLogger

object OpeningHourHelper {
    /**
     * Inserts a colon after the first two characters, so "0930" becomes "09:30". Strings shorter
     * than four characters come back unchanged, and characters past the fourth are dropped.
     */
    fun getFormattedTime(time: String): String {
        return when {
            time.length < 4 -> time
            else -> {
                val hours = time.substring(0, 2)
                val minutes = time.substring(2, 4)

                "$hours:$minutes"
            }
        }
    }

    fun getFormattedOpening(start: String, end: String): String {
        return "${this.getFormattedTime(start)} - ${this.getFormattedTime(end)}"
    }

    /**
     * Equal start and end means there is no opening span, so the text depends only on alwaysOpen.
     * For example, "0000" and "0000" with alwaysOpen false gives the closed string.
     */
    fun getFormattedOpeningWithClosed(start: String, end: String, alwaysOpen: Boolean, context: Context): String {
        // only when all not known except for alwaysOpen. So: open 24/7
        if (start == end && alwaysOpen) {
            return context.resources.getString(R.string.openinghours_twentyfoursevenopen)
        }

        // when not opened + not alwaysOpen
        if (start == end && !alwaysOpen) {
            return context.resources.getString(R.string.openinghours_closed)
        }

        // actual hours
        return getFormattedOpening(start, end)
    }

    fun getCurrentOpeningSummary(openingHours: ArrayList<OpeningHour>?, alwaysOpen: Boolean, context: Context): String {
        if (openingHours == null) return ""

        val openingHoursArray = this.fixOpeningHours(openingHours)

        val currentDate = Calendar.getInstance().time
        // The weekday is formatted in English and lowercased so it matches the day keys that
        // fixOpeningHours produces, such as "monday".
        val day = SimpleDateFormat("EEEE", Locale.ENGLISH).format(currentDate.time).lowercase(Locale.getDefault())
        val hours = openingHoursArray.firstOrNull { it.day == day } ?: return ""

        // Order matters here. The open-now check comes first, and because it never succeeds when
        // start equals end, the two equal-time branches below only choose between all-day text and
        // closed text.
        return when {
            // Open now
            this.isLocationOpened(hours.start, hours.end) ->
                "${this.getFormattedOpening(hours.start, hours.end)} · ${context.resources.getString(R.string.openinghours_nowopened)}"

            // Open today 24/7
            (hours.start == hours.end && alwaysOpen) ->
                context.resources.getString(R.string.openinghours_alldayopen)

            // Closed all day
            hours.start == hours.end && !alwaysOpen ->
                context.resources.getString(R.string.openinghours_nowclosed)

            // Closed now and hours known.
            else ->
                "${this.getFormattedOpening(hours.start, hours.end)} · ${context.resources.getString(R.string.openinghours_nowclosed)}"
        }
    }

    fun openNow(openingHours: ArrayList<OpeningHour>?, alwaysOpen: Boolean): Boolean {
        if (openingHours == null) return false

        val openingHoursArray = this.fixOpeningHours(openingHours)

        val currentDate = Calendar.getInstance().time
        val day = SimpleDateFormat("EEEE", Locale.ENGLISH).format(currentDate.time).lowercase(Locale.getDefault())
        val hours = openingHoursArray.firstOrNull { it.day == day }

        return if (hours != null) {
            this.isLocationOpened(hours.start, hours.end)
        } else {
            false
        }
    }

    /**
     * Parses the HHmm strings as integers, so "0930" becomes 930, and compares them with the
     * current time in the same form. Any parse failure is logged and reported as closed.
     */
    fun isLocationOpened(start: String, end: String): Boolean {
        try {
            val from = Integer.parseInt(start)
            val to = Integer.parseInt(end)
            // These day bounds are used for spans past midnight. With 2200–0200, a time of 2330
            // matches through the evening clause up to the end-of-day value, and 0100 matches
            // through the clause starting at the start-of-day value.
            val fromMorning = Integer.parseInt(DateHelper.getStartOfDayString())
            val toMorning = Integer.parseInt(DateHelper.getEndOfDayString())

            val currentDate = Calendar.getInstance().time
            // The current time as an HHmm integer, so 21:05 becomes 2105.
            val currentTime = SimpleDateFormat("HHmm", Locale.ENGLISH).format(currentDate.time).lowercase(Locale.getDefault()).toInt()

            // if from is later than to, the opening runs past midnight
            return if (to < from) {
                (currentTime >= from && currentTime <= toMorning) || (currentTime >= fromMorning && currentTime < to)
            } else {
                // Open from the opening time up to, not including, the closing time.
                currentTime >= from && currentTime < to
            }
        } catch (e: Exception) {
            MyLogger.instance.log(MyApplication.instance, e)
            return false
        }
    }

    /**
     * Parses an English weekday name and formats it again in the app's language. A name that
     * cannot be parsed is logged and yields a fixed fallback text.
     */
    fun getTranslatedDayName(name: String, context: Context): String {
        val from = SimpleDateFormat("EEEE", Locale.ENGLISH)
        val to = SimpleDateFormat("EEEE", LanguageHelper(context).locale)

        try {
            val date = from.parse(name)
            return to.format(date!!)
        } catch (e: ParseException) {
            MyLogger.instance.log(OpeningHour::class.java, e)
        }

        return "FAILED TRANSLATING DATE"
    }

    /**
     * Always returns seven entries, Monday to Sunday. A day missing from the input gets "0000" to
     * "0000", and when a day appears more than once only its first entry is kept.
     */
    fun fixOpeningHours(openinghours: ArrayList<OpeningHour>): ArrayList<OpeningHour> {
        val openingHoursArray = arrayListOf<OpeningHour>()
        val days = arrayOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")
        for (index in 0 until 7) {
            val hours = openinghours.firstOrNull { it.day == days[index] }
            openingHoursArray.add(OpeningHour(days[index], hours?.start ?: "0000", hours?.end ?: "0000"))
        }

        return openingHoursArray
    }
}
