/*
 * Shows a full-screen overlay with a message over rootView while a route loads, and removes it
 * afterwards. display() builds the overlay on first use, attaches it if needed and writes the
 * message into the card's text view. hide() re-enables input, detaches the overlay and forgets it,
 * so the next display() builds a new one. Both methods queue their view work on the main
 * dispatcher, so they can be called from any thread. The Loader and textView fields are shared
 * between these steps.
 */
package nl.daldalin.app.ui.controls.views.loading

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.RelativeLayout.CENTER_IN_PARENT
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import helpers.DrawableHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import lib.utils.getPx

import nl.daldalin.app.R

import utils.MyLogger

class
RouteLoaderView(val context: Activity, val rootView: ViewGroup) {

    var Message = ""

    // Null until the first display() and again after hide(); enableControls skips this view so the
    // overlay itself stays enabled.
    private var Loader : RelativeLayout? = null
    private var layoutInflater: LayoutInflater? = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private var textView : TextView? = null

    fun display(message: String) {
        MyLogger.instance.log(
            this,
            "Showing loading view with message: $message"
        )

        // View work is launched on the main dispatcher because views may only be changed on the
        // main thread.
        CoroutineScope(Dispatchers.Main).launch {
            setScreenEnabled(false)
            val loader = getLoader()

            loader!!.visibility = View.VISIBLE
            // The overlay is added only when it has no parent, because adding a view that already
            // has a parent throws.
            if (loader.parent == null) {
                rootView.addView(loader, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            }

            loader.requestFocus()

            // getLoader() builds the card through buildProgressBar(), which sets textView, so it
            // is non-null here.
            textView!!.text = message
        }
    }

    fun display() {
        val message = context.resources.getString(R.string.loading_route)
        display(message)
    }

    fun hide() {
        CoroutineScope(Dispatchers.Main).launch {
            MyLogger.instance.log(this, " Hiding loader view")
            // Input is re-enabled even when no overlay exists, so an unmatched hide() still
            // unlocks the screen.
            setScreenEnabled()

            if (Loader == null)
                return@launch
            else {
                try {
                    rootView.removeView(Loader)
                } catch (e : Exception) {
                    MyLogger.instance.log(this, "Unable to remove view: ${e.localizedMessage}")
                } finally {
                    // Clearing the field in finally means the next display() builds a fresh
                    // overlay, even if removal failed.
                    Loader = null
                }
            }
        }
    }

    private fun setScreenEnabled() {
        setScreenEnabled(true)
    }

    // Input is blocked in two ways: child controls are disabled, and the whole window is made
    // non-touchable.
    private fun setScreenEnabled(enabled: Boolean) {
        enableControls(rootView, enabled)
        if(!enabled) {
            context.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    // Walks the tree recursively, toggling only EditText and Button. It descends only into
    // RelativeLayout, ScrollView and LinearLayout, so a Button inside a ConstraintLayout is left
    // unchanged. An exception stops the walk and is logged, leaving children already visited in
    // their new state.
    private fun enableControls(view: ViewGroup, enabled: Boolean) {
        try {
            for (i in 0 until view.childCount) {
                view.getChildAt(i).let {
                    if (it == Loader)
                        return@let

                    if (it is EditText || it is Button)
                        it.isEnabled = enabled
                    else if (it is RelativeLayout || it is ScrollView || it is LinearLayout)
                        enableControls(
                            it as ViewGroup,
                            enabled
                        )
                }
            }
        } catch (e : Exception) {
            MyLogger.instance.log(this, e)
        }
    }

    private fun getLoader() : RelativeLayout? {
        if (Loader == null)
            this.buildLoader()

        return Loader
    }

    private fun buildLoader() {
        Loader = RelativeLayout(context)
        Loader!!.setBackgroundColor(context.resources.getColor(R.color.loadingOverlay))
        // Being clickable lets the overlay consume touches instead of passing them to the views
        // beneath.
        Loader!!.isClickable =  true
        Loader!!.gravity = Gravity.CENTER_HORIZONTAL

        this.buildProgressBar()
    }

    private fun buildProgressBar() {
        // Inflated without a parent; its layout params are supplied when it is added to Loader
        // below.
        var layout = layoutInflater?.inflate(R.layout.route_loading_layout, null) as ConstraintLayout

        val tvParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT)

        tvParams.addRule(CENTER_IN_PARENT)

        // Left and right margins are 12 passed through getPx; top and bottom are 0.
        tvParams.setMargins(12.getPx(),0,12.getPx(),0)


        Loader!!.addView(layout, tvParams)

        // The card's background is built from two identical white colour values and 10f.
        val background = DrawableHelper.getBackgroundDrawable(
            intArrayOf(Color.rgb(255,255,255),
                Color.rgb(255,255,255)),
            10f, context)

        layout.background = background

        textView = layout.findViewById(R.id.text_view)

    }
}
