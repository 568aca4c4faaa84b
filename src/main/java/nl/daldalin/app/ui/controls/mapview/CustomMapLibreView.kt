/*
 * Wraps a map view with a lockable mode and touch hand-off for nested scrolling. Setting locked
 * runs updateState, which puts a full-size clickable MapViewBlockingOverlay on top of the map or
 * takes it off. While unlocked, onInterceptTouchEvent asks the grandparent view not to intercept
 * from finger down until finger up, so an enclosing scroller does not take map gestures.
 */
package nl.daldalin.app.ui.controls.mapview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewParent
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMapOptions
import utils.MyLogger

class CustomMapLibreView : MapView {

    private var overlay: MapViewBlockingOverlay? = null

    /**
     * Every assignment reruns updateState, even one that repeats the current value.
     */
    var locked: Boolean = false
        set(value) {
            field = value
            updateState()
        }

    private var mViewParent: ViewParent? = null

    private fun updateState() {
        if (locked) {
            // The overlay is built once and reused on later locks.
            if (overlay == null) {
                overlay = MapViewBlockingOverlay(context).apply {
                    isClickable = true
                }
            }

            // The parent check stops a repeated lock from adding the same overlay again, which
            // would throw because a view can have only one parent.
            if (overlay?.parent == null) {
                addView(
                    overlay,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        } else {
            removeView(overlay)
        }

        isClickable = !locked
    }

    @JvmOverloads
    constructor (context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    )

    constructor(context: Context, options: MapboxMapOptions) : super(context, options)

    fun setViewParent(viewParent: ViewParent?) {
        mViewParent = viewParent
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (locked) {
            // While locked, events go on to the children, where the clickable overlay on top
            // absorbs them, and no disallow request is sent.
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The request goes two levels up, so this view is expected to sit inside a
                // container whose own parent is the scrolling view.
                parent.parent.requestDisallowInterceptTouchEvent(true)
                MyLogger.instance.log(this, "Inside if of action down")
            }
            MotionEvent.ACTION_UP -> {
                parent.parent.requestDisallowInterceptTouchEvent(false)
                MyLogger.instance.log(this, "Inside if of action up")
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
