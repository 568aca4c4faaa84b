package nl.daldalin.app.ui.controls.search

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Helper class to peek the next and previous route in the recycler item.
 */
internal class PeekingLinearLayoutManager : LinearLayoutManager {

    /**
     * The relative height or width of the current card item to the current container.
     *
     * - A value `1` takes the full space.
     * - A value `< 1` creates  space around the item.
     *
     */
    var ratio = 0.9f

    /**
     * Whether you want the ability to scroll to other content or not.
     */
    var enableScroll = true

    @JvmOverloads
    constructor(context: Context?, @RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false) : super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams = super.generateDefaultLayoutParams().scaledLayoutParams()

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams = super.generateLayoutParams(lp).scaledLayoutParams()

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams = super.generateLayoutParams(c, attrs).scaledLayoutParams()
    /**
     * Only horizontal scrolling is switched off by `enableScroll`. Vertical scrolling always
     * follows the superclass.
     */
    override fun canScrollHorizontally(): Boolean = if (enableScroll)
        super.canScrollHorizontally() else false



    /**
     * Sets the size along the scroll axis to `ratio` of the padded container so that neighbouring
     * items stay partly visible. For example, a width of 1000 with padding 40 on each side and
     * ratio 0.9 gives (1000 - 40 - 40) * 0.9 = 828.
     */
    private fun RecyclerView.LayoutParams.scaledLayoutParams(): RecyclerView.LayoutParams =
            when (orientation) {
                HORIZONTAL -> apply { width = (horizontalSpace * ratio).toInt() }
                VERTICAL -> apply { height = (verticalSpace * ratio).toInt() }
                else -> this
            }

    /**
     * Padding is excluded so the ratio applies to the usable area only.
     */
    private val horizontalSpace: Int
        get() = width - paddingStart - paddingEnd

    private val verticalSpace: Int
        get() = height - paddingTop - paddingBottom
}
