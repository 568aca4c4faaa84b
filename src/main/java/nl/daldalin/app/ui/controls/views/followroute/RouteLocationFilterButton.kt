/*
 * Provides a toggle button that shows an icon inside a background layout, painted transparent when
 * inactive and in the primary dark colour when active. During construction it inflates its layout
 * and reads the icon, optional tint and initial active flag from XML attributes. Only when the
 * view is clickable does each tap flip active and report the new value to tapListener. Every
 * assignment to active, and every size change, rebuilds the background.
 */
package nl.daldalin.app.ui.controls.views.followroute

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import helpers.DrawableHelper
import lib.utils.px
import nl.daldalin.app.R
import nl.daldalin.app.databinding.LayoutLocationFilterButtonBinding

class RouteLocationFilterButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    interface onRouteLocationFilterButtonTap {
        fun onFilterButtonTap(button: RouteLocationFilterButton, active: Boolean)
    }

    private val mContext = context
    var tapListener: onRouteLocationFilterButtonTap? = null
    /**
     * The setter redraws on every assignment, including the initial one in init, even when the
     * value does not change.
     */
    var active = false
        set(value) {
            field = value
            updateState()
        }

    private var imageResource = 0
    private lateinit var binding: LayoutLocationFilterButtonBinding

    init {
        // Binding must exist before active is assigned below, because the setter's updateState
        // reads it.
        binding = LayoutLocationFilterButtonBinding.inflate(LayoutInflater.from(mContext), this, true)

        binding.ivIcon.setImageResource(getIcon(attributeSet))
        setIconTint(getTintFromAttributes(attributeSet))
        active = getActive(attributeSet)

        // isClickable reflects android:clickable as applied by the View constructor, so the toggle
        // behaviour is wired only when the layout XML marks the button clickable.
        if(isClickable) {
            setOnClickListener {
                active = !active
                tapListener?.onFilterButtonTap(this, active)
            }
        }
    }

    /**
     * A null tint leaves the image's current tint untouched.
     */
    private fun setIconTint(tint: ColorStateList?) {
        if (tint != null) {
            binding.ivIcon.imageTintList = tint
        }
    }

    fun setImageResource(@DrawableRes drawableResId: Int) {
        imageResource = drawableResId
        binding.ivIcon.setImageResource(drawableResId)
    }

    private fun clearTint() {
        binding.ivIcon.colorFilter = null
        binding.ivIcon.clearColorFilter()
        binding.ivIcon.imageTintList = null
        binding.ivIcon.backgroundTintList = null
        binding.ivIcon.drawable.setTintList(null)
    }

    /**
     * A new background drawable is built on each call, using the colour chosen from active.
     */
    private fun updateState() {
        binding.backgroundLayout.background = DrawableHelper.getBackgroundDrawable(
            ContextCompat.getColor(
                context,
                if (!active) R.color.transparant else R.color.colorPrimaryDark
            ),
            2f.px,
            context
        )
    }

    /**
     * Rebuilds the background whenever the view is resized, so it is redrawn after layout as well
     * as on state changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateState()
    }

    @SuppressLint("ResourceType")
    @DrawableRes
    private fun getIcon(attributeSet: AttributeSet?): Int {
        val array = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.IconOutlineButton,
            0, 0
        )
        // recycle in finally returns the TypedArray even if the read throws. The result is -1 when
        // the icon attribute is absent.
        return try {
            array.getResourceId(R.styleable.IconOutlineButton_icon, -1)
        } finally {
            array.recycle()
        }
    }

    /**
     * If the button is active or not.
     */
    private fun getActive(attributeSet: AttributeSet?): Boolean {
        val array = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.RouteLocationFilterButton,
            0, 0
        )
        return try {
            array.getBoolean(R.styleable.RouteLocationFilterButton_stateActive, false)
        } finally {
            array.recycle()
        }
    }
    /**
     * Get the icon tint.
     */
    private fun getTintFromAttributes(attributeSet: AttributeSet?): ColorStateList? {
        val array = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.RouteLocationFilterButton,
            0, 0
        )
        return try {
            // Null when the attribute is absent, which setIconTint treats as keeping the existing
            // tint.
            array.getColorStateList(R.styleable.RouteLocationFilterButton_iconTintColor)
        } finally {
            array.recycle()
        }
    }
}
