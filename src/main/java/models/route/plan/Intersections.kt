/*
 * Parcelable data class holding one intersection's coordinate array, optional bearings, entry
 * flags and in/out indexes.
 */
package models.route.plan

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Intersections(
    var location: Array<Double>,
    var bearing: IntArray? = null,
    var entry: BooleanArray,
    var `in`: Int = 0,
    var out: Int = 0
) : Parcelable
