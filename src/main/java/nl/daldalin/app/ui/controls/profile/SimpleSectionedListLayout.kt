/*
 * Builds a vertical list of ProfileBlockLinearLayout blocks, one for each section found among the
 * given MenuItem objects, and fills each block with one RowView per item, separated by thin
 * dividers. Each call to setup first clears all views and the sections list, so the list is
 * rebuilt from scratch every time. A row click is passed to whatever listener is set when the
 * click happens.
 */
package nl.daldalin.app.ui.controls.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import lib.utils.getPx

import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.profile.preferences.ProfileBlockLinearLayout

import objects.MenuItem

import utils.ArrayUtil

class SimpleSectionedListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    interface IOnRowClick {
        fun onRowClick(item: MenuItem)
    }

    /**
     * Holds the blocks in the order they were created, and setup looks them up by position, so
     * index i is the block for section value i.
     */
    var sections: ArrayList<LinearLayout> = ArrayList()
    var listener: IOnRowClick? = null

    init {
        orientation = VERTICAL
        setPadding(16.getPx(), 0, 16.getPx(), 20.getPx())
    }

    fun clean() {
        removeAllViews()
        sections.clear()
    }
    fun setup(items: List<MenuItem>) {
        clean()

        val sectionIds = ArrayList<Int>(items.size)
        for (menuItem in items) {
            sectionIds.add(menuItem.section)
        }
        // One block is created for each entry that removeDuplicates returns; the loop variable
        // itself is not used.
        val uniqueSectionIds = ArrayUtil.removeDuplicates(sectionIds)!!
        uniqueSectionIds.sort()
        for (sectionId in uniqueSectionIds) {
            createSection()
        }

        for (menuItem in items) {
            // menuItem.section is used directly as an index into sections, so every item's section
            // value must be lower than the number of blocks created above.
            val section = this.sections[menuItem.section]
            // A divider goes before every row except the first one in a block, so a block with
            // three rows gets two dividers.
            if (section.childCount > 0) {
                section.addView(getDivider(), LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1.getPx()))
            }
            section.addView(this.createRow(menuItem), LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun getDivider(): View {
        val divider = View(context)
        divider.setBackgroundColor(ContextCompat.getColor(divider.context, R.color.BackgroundColor))
        return divider
    }

    private fun createSection() {
        val newSection = ProfileBlockLinearLayout(context)
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only blocks after the first get a 20 dp gap above them.
        params.topMargin = if (sections.size > 0) 20.getPx() else 0
        this.addView(newSection, params)
        this.sections.add(newSection)
    }

    private fun createRow(menuItem: MenuItem): View {
        val row = RowView(context)
        row.setup(menuItem)
        row.isClickable = true
        // The listener is read when the click happens, so it may be set after setup; if it is
        // null, the click does nothing.
        row.setOnClickListener { listener?.onRowClick(menuItem) }
        return row
    }
}
