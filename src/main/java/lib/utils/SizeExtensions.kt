@file:JvmName("SizeExtensions")

package lib.utils

import android.content.res.Resources
import android.util.TypedValue

import kotlin.math.roundToInt

/*
 * Density-independent sizes (dp) turned into pixels for the device's screen. The Int forms round
 * to the nearest pixel. Several forms share a JVM name, hence the @JvmName annotations.
 */

private fun dpToPx(dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
}

private fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat()).roundToInt()

fun getPx(dp: Float): Float = dpToPx(dp)

fun getPx(dp: Int): Int = dpToPx(dp)

@JvmName("intGetPx")
fun Int.getPx(): Int = dpToPx(this)

@JvmName("floatGetPx")
fun Float.getPx(): Float = dpToPx(this)

val Int.getPx: Int
    @JvmName("intGetPxProperty") get() = dpToPx(this)

val Float.getPx: Float
    @JvmName("floatGetPxProperty") get() = dpToPx(this)

val Int.px: Int
    @JvmName("intPx") get() = dpToPx(this)

val Float.px: Float
    @JvmName("floatPx") get() = dpToPx(this)

fun Int.getDp(): Int = dpToPx(this)

val Int.getDp: Int
    @JvmName("intGetDpProperty") get() = dpToPx(this)
