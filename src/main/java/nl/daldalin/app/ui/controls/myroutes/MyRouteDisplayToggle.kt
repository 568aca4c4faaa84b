/*
 * A three-button filter bar that keeps a set of selected route types and reports it to a listener
 * on each tap, with All standing in when nothing else is chosen. setState pushes a set into both
 * the buttons' looks and the internal set. Each button records its measured width once, before its
 * first draw, and positionButtons spreads the buttons with equal gaps from those widths.
 */
package nl.daldalin.app.ui.controls.myroutes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout

import lib.myroutes.MyRoutesService.MyRoutesTypes
import lib.utils.getPx

import nl.daldalin.app.databinding.ViewMyRoutesDisplayToggleBinding

class MyRouteDisplayToggle @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {
    /**
     * Receives the internal set itself, not a copy, so a kept reference sees later toggles.
     */
    interface IOnChangeListener {
        fun onChange(selected: HashSet<MyRoutesTypes>)
    }

    var listener: IOnChangeListener? = null
    val binding = ViewMyRoutesDisplayToggleBinding.inflate(LayoutInflater.from(context), this, true)

    private var state = hashSetOf<MyRoutesTypes>(MyRoutesTypes.All)

    init {
        binding.buttonFavorites.viewTreeObserver
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removed first so the width is captured only once; buttons not yet measured
                    // still report widthNeeded 0 when spacing is recomputed.
                    binding.buttonFavorites.viewTreeObserver.removeOnPreDrawListener(this)
                    binding.buttonFavorites.widthNeeded = binding.buttonFavorites.measuredWidth
                    positionButtons()
                    return true
                }
            })
        binding.buttonCycled.viewTreeObserver
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    binding.buttonCycled.viewTreeObserver.removeOnPreDrawListener(this)
                    binding.buttonCycled.widthNeeded = binding.buttonCycled.measuredWidth

                    positionButtons()
                    return true
                }
            })
        binding.buttonPremium.viewTreeObserver
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    binding.buttonPremium.viewTreeObserver.removeOnPreDrawListener(this)
                    binding.buttonPremium.widthNeeded = binding.buttonPremium.measuredWidth

                    positionButtons()
                    return true
                }
            })

        // Clicks change only the set and notify the listener; button looks change only through
        // setState.
        binding.buttonCycled.setOnClickListener {
            toggleState(MyRoutesTypes.Cycled)
        }

        binding.buttonFavorites.setOnClickListener {
            toggleState(MyRoutesTypes.Favorites)
        }

        binding.buttonPremium.setOnClickListener {
            toggleState(MyRoutesTypes.Premium)
        }
    }

    /**
     * Example: from {All}, tapping Cycled gives {Cycled}; tapping Cycled again empties the set, so
     * All is added back and {All} is reported.
     */
    private fun toggleState(type: MyRoutesTypes) {
        if (state.contains(type)) {
            state.remove(type)
        } else {
            state.add(type)
        }
        if (state.isEmpty()) {
            state.add(MyRoutesTypes.All)
        } else {
            state.remove(MyRoutesTypes.All)
        }
        listener?.onChange(state)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        positionButtons()
    }

    private fun positionButtons() {
        val spacing = getPx(15)
        // Example: widths 100, 120 and 90 in a view 410 wide give a total of 310 and gaps of (410
        // - 310) / 4 = 25.
        val totalWidth = binding.buttonFavorites.widthNeeded + binding.buttonCycled.widthNeeded + binding.buttonPremium.widthNeeded
        val spaceBetween: Int
        // When the buttons do not fit, a small fixed margin replaces what would be a negative gap.
        if (totalWidth > width) {
            spaceBetween =  getPx(5)
        } else {
            spaceBetween = (width - totalWidth) / 4
        }
        // Four gaps of spaceBetween: before Favorites, either side of Cycled and after Premium,
        // which is why the free width is divided by 4.
        binding.buttonFavorites.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(spaceBetween, 0, 0, 0)
            }
        binding.buttonCycled.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            setMargins(spaceBetween, 0, spaceBetween, 0)
        }
       binding.buttonPremium.layoutParams = LinearLayout.LayoutParams(
           ViewGroup.LayoutParams.WRAP_CONTENT,
           ViewGroup.LayoutParams.MATCH_PARENT
       ).apply {
           setMargins(0, 0, spaceBetween, 0)
       }
    }

    /**
     * Stores the caller's set itself, so later toggles change it too; an empty set unselects all
     * three buttons and is not turned into All here.
     */
    fun setState(items: HashSet<MyRoutesTypes>) {
        binding.buttonCycled.state = items.contains(MyRoutesTypes.Cycled)
        binding.buttonFavorites.state = items.contains(MyRoutesTypes.Favorites)
        binding.buttonPremium.state = items.contains(MyRoutesTypes.Premium)
        state = items
    }
}
