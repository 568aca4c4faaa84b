/*
 * Holds one saved search query with an optional id and its date, and parses it from JSON whose
 * dates are written as year-month-day hour:minute:second text.
 */
package models.search

import com.google.gson.GsonBuilder
import java.util.Date
import utils.Gson.BooleanTypeAdapter

data class SearchHistory(
    val id: Int? = null,
    val query: String,
    val date: Date
) {
    companion object {
        fun fromJson(json: String): SearchHistory {
            // A new Gson is configured on every call, so nothing is cached between parses.
            val builder = GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
                .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
            return builder.create().fromJson(json, SearchHistory::class.java)
        }
    }
}
