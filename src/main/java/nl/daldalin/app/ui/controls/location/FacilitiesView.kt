/*
 * Shows a list of facilities as a grid, two per row, with a thin grey line between rows. Taxonomy
 * items go to the injected factory, which reports results through a callback. `drawItems` runs on
 * the main thread and rebuilds every row. `rowForIndex` creates each row lazily when the first
 * item for it arrives.
 */
package nl.daldalin.app.ui.controls.location

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import lib.classes.CallbackHandler
import lib.locations.FacilitiesFactory
import lib.locations.LocationFacility
import models.routestack.RoutestackTaxonomy
import nl.daldalin.app.R
import utils.MyLogger

@AndroidEntryPoint
class FacilitiesView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : Hilt_FacilitiesView(context, attributeSet, defStyle) {

    /**
     * Horizontal rows in display order, rebuilt from scratch by each drawItems call.
     */
    val rows: ArrayList<LinearLayout> = arrayListOf()

    /**
     * Items per row, kept as a Double so the division in rowForIndex yields a fraction to floor.
     */
    private val rowCount: Double = 2.0

    @Inject
    lateinit var tagsHelper: FacilitiesFactory

    init {
        orientation = VERTICAL
    }

    /**
     * The result arrives through the callback, which launches a coroutine on the main thread to
     * touch the views; errors are only logged and the old rows stay on screen.
     */
    suspend fun setItemsWithServices(items: java.util.ArrayList<RoutestackTaxonomy>) {
        tagsHelper.getFromServices(items, object : CallbackHandler<ArrayList<LocationFacility>> {
            override fun onResult(results: ArrayList<LocationFacility>) {
                if (results!= null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        drawItems(results)
                    }
                }
            }

            override fun onError(ex: java.lang.Exception) {
                MyLogger.instance.log(this, ex)
            }
        })
    }

    /**
     * Clears both the views and the row list first, so the row list and the children stay in step.
     */
    fun drawItems(items: List<LocationFacility>) {
        removeAllViews()
        rows.clear()

        //add a horizontal row per rowCount items
        for (i in items.indices) {
            val row = rowForIndex(i)
            val itemView = FacilitiesItemView(context)
            itemView.setup(items[i])

            // Zero width plus weight 1 shares a row's width equally; a final row with a single
            // item lets that item fill the whole row.
            val lp = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
            lp.weight = 1.0f
            row.addView(itemView, lp)
        }
    }

    fun rowForIndex(i: Int): LinearLayout {
        // Floor of the index over rowCount: items 0 and 1 go to row 0, item 3 gives 1.5 and so row
        // 1.
        val index = Math.floor(i / rowCount).roundToInt()
        var row = rows.getOrNull(index)

        // A missing row is appended at the end, so indices must arrive in increasing order as
        // drawItems supplies them, or rows would not line up with their index.
        if (row == null) {
            row = LinearLayout(context)
            row.orientation = HORIZONTAL

            // Every row except the first is preceded by a 1-pixel separator line.
            if (rows.size > 0) {
                val separator = View(context)
                separator.setBackgroundColor(ContextCompat.getColor(separator.context, R.color.gray60))
                setWeightSum(rowCount.toFloat())
                addView(separator, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1))
            }

            addView(row, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

            rows.add(row)
        }

        return row
    }
}
