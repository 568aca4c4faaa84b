/*
 * Parcelable record of one route leg: an optional list of steps plus nullable distance, duration,
 * summary and weight.
 */
package models.route.plan

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Leg(

    var steps: ArrayList<LegStep>? = null,
    var distance: Double? = null,
    var duration: Double? = null,
    var summary: String? = null,
    var weight: Double? = null

) : Parcelable
