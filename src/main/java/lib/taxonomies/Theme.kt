package lib.taxonomies

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * A route theme from the team's taxonomy: the term id, which route searches filter on, and its
 * label in the app's language.
 */
@Parcelize
data class Theme(
    val id: String,
    val label: String
) : Parcelable
