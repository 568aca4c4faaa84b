/*
 * Lets a map view be locked against touch and keeps it from losing gestures to a scrolling
 * ancestor. The locked setter drives updateState, which adds a full-size clickable
 * MapViewBlockingOverlay over the map when locking and removes it when unlocking. Only while
 * unlocked does onInterceptTouchEvent bracket each gesture, blocking interception by the
 * grandparent on finger down and allowing it again on finger up.
 */
package nl.daldalin.app.ui.controls.mapview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewParent
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import utils.MyLogger

class CustomMapView : MapView {

    private var overlay: MapViewBlockingOverlay? = null

    /**
     * Any assignment reruns updateState, including one that repeats the current value.
     */
    var locked: Boolean = false
        set(value) {
            field = value
            updateState()
        }

    private var mViewParent: ViewParent? = null

    private fun updateState() {
        if (locked) {
            // The overlay is created lazily on the first lock and kept for reuse.
            if (overlay == null) {
                overlay = MapViewBlockingOverlay(context).apply {
                    isClickable = true
                }
            }

            // Skipping addView when the overlay already has a parent avoids the exception Android
            // throws when a child is added twice.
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

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, options: GoogleMapOptions) : super(context, options)

    fun setViewParent(viewParent: ViewParent?) {
        mViewParent = viewParent
    }

    /**
     * Clears the reference stored by setViewParent.
     */
    fun removeParent() {
        mViewParent = null
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (locked) {
            // Not intercepting while locked lets dispatch reach the topmost clickable overlay,
            // which consumes the touch.
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The grandparent keeps this disallow state until the matching finger up clears
                // it.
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
