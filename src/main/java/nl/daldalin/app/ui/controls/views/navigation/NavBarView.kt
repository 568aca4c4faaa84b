/*
 * Provides a top bar with a back button, a title and right and centre containers for extra items.
 * Its height follows displayMode, which is read from the displayMode XML attribute at
 * construction. It is reapplied whenever the mode changes or window insets arrive. A back tap
 * vibrates and then notifies the optional listener. Title updates are posted to the main looper.
 */
package nl.daldalin.app.ui.controls.views.navigation

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import helpers.AndroidHelper

import lib.helpers.VibrationHelper
import lib.utils.SizingUtil

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ActionBarLayoutBinding

import utils.EdgeFixer
import utils.MyLogger

class NavBarView : FrameLayout {

    interface INavBarViewListener {
        fun onNavBarBackPressed()
    }

    /**
     * The integer values match the displayMode XML attribute and are mapped back through
     * fromValue.
     */
    enum class DisplayMode(val value: Int) {
        NORMAL(0),
        SMALL(1),
        ;

        companion object {
            /**
             * Scans all modes linearly; a value matching none, such as 2, throws
             * IllegalArgumentException, which aborts construction.
             */
            fun fromValue(res: Int): DisplayMode {
                for (mode in DisplayMode.values())
                    if (mode.value == res)
                        return mode

                throw IllegalArgumentException()
            }
        }
    }

    // region Properties

    @JvmField
    var listener : INavBarViewListener? = null

    val binding: ActionBarLayoutBinding
    /**
     * Assigning this property resizes the bar right away and requests a new layout.
     */
    var displayMode: DisplayMode = DisplayMode.NORMAL
        set (value) {
            field = value
            layoutForMode(displayMode)
            binding.root.requestLayout()
        }

    //endregion

    // region Constructor

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ActionBarLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        // This runs the setter, which reads binding, so the binding must be inflated first. A
        // missing attribute gives 0, which maps to NORMAL.
        displayMode = getDisplayModeAttribute(attrs)

        binding.navigationBarBackBtn.setOnClickListener {
            VibrationHelper.vibrate(context)
            // With no listener set, a tap only vibrates.
            listener?.onNavBarBackPressed()
        }

        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryLight))

        // On every insets pass, the stored status bar height is updated and the bar height is
        // reapplied. The result of EdgeFixer.fixStatusBarInset is returned as the listener's
        // insets.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            EdgeFixer.updateStatusBarHeightFromInsets(insets)
            layoutForMode(displayMode)
            EdgeFixer.fixStatusBarInset(v, insets)
        }
    }

    /**
     * Changes the root's existing layout params in place without calling setLayoutParams. This
     * requires the root to already have params. For example, SMALL uses the action_bar_size_small
     * dimension, truncated to an Int.
     */
    private fun layoutForMode(displayMode : DisplayMode) {
        val params = binding.root.layoutParams
        val height =  when (displayMode) {
            DisplayMode.NORMAL -> context.resources.getDimension(R.dimen.action_bar_size)
            else -> context.resources.getDimension(R.dimen.action_bar_size_small)
        }

        params.apply  {
            this.height = height.toInt()
        }

        MyLogger.instance.log(this, "Set height of actionbar to : ${binding.root.layoutParams.height}")
    }

    // endregion

    // region Public methods

    fun setTitle(title: String?) {
        // Posted rather than set directly, so it can be called from any thread. The text changes
        // on a later main-loop pass, not before this call returns.
        Handler(Looper.getMainLooper()).post {
            binding.navigationBarTitleView.text = title
        }
    }

    /**
     * Replaces the right-hand items: the container is emptied first, then items are added in
     * argument order.
     */
    fun setRightBarButtonItems(vararg items: View) {
        clearRightBarButtonItems()
        for (item in items) {
            addRightBarButtonitem(item)
        }
    }

    /**
     * Image items get a fixed width equal to the action bar size. Any other view wraps its width.
     * Every item fills the bar's height.
     */
    fun addRightBarButtonitem(item: View) {
        if (item is ImageButton) {
            binding.navigationBarRightNavButtonContainer.addView(item, LinearLayout.LayoutParams(AndroidHelper.getActionBarSize(context), LinearLayout.LayoutParams.MATCH_PARENT))
        } else if (item is ImageView) {
            binding.navigationBarRightNavButtonContainer.addView(item, LinearLayout.LayoutParams(AndroidHelper.getActionBarSize(context), LinearLayout.LayoutParams.MATCH_PARENT))
        } else {
            binding.navigationBarRightNavButtonContainer.addView(item, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * The caller's params are passed to addView unchanged, including null.
     */
    fun addRightBarButtonitem(item: View, params: LinearLayout.LayoutParams?) {
        binding.navigationBarRightNavButtonContainer.addView(item, params)
    }

    /**
     * Both branches give every item a square of the nav bar icon size, whatever its type.
     */
    fun addCenterBarButtonItem(item: View) {
        if (item is ImageView) {
            binding.navigationBarCenterNavButtonContainer.addView(item, LinearLayout.LayoutParams(SizingUtil.getNavBarIconSize(), SizingUtil.getNavBarIconSize()))
        } else {
            binding.navigationBarCenterNavButtonContainer.addView(item, LinearLayout.LayoutParams(SizingUtil.getNavBarIconSize(), SizingUtil.getNavBarIconSize()))
        }
    }

    fun addCenterBarButtonItem(item: View, params: LinearLayout.LayoutParams?) {
        binding.navigationBarCenterNavButtonContainer.addView(item, params)
    }

    fun clearRightBarButtonItems() {
        binding.navigationBarRightNavButtonContainer.removeAllViews()
    }

    // endregion

    // region Private methods

    private fun getDisplayModeAttribute(attrs: AttributeSet?) : DisplayMode {
        val typedAttributes = context.theme.obtainStyledAttributes(attrs,
            R.styleable.NavBarView, 0, 0)

        val res = typedAttributes.getInt(R.styleable.NavBarView_displayMode, 0);
        // Recycled right after the single read, before the value is mapped to a mode.
        typedAttributes.recycle();
        return DisplayMode.fromValue(res)
    }

    // endregion
}
