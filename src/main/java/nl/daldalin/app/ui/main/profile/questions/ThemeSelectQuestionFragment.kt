/*
 * Shows the options of a SheetConfig as a grid of theme tiles, four per row, and reports the
 * chosen list when save is tapped. The config setter and onCreateView both call setup, which does
 * nothing until the binding is inflated. Each time it runs, setup clears rows and the container
 * and then adds every option again. Each new tile goes into currentRow, which works out the row
 * index from how many tiles the rows already hold and appends a row when needed. Taps toggle the
 * option in selected and update each tile's highlight in place rather than rebuilding.
 */
package nl.daldalin.app.ui.main.profile.questions

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import kotlin.math.floor

import lib.utils.getPx

import nl.daldalin.app.databinding.SheetThemeSelectBinding
import nl.daldalin.app.ui.controls.sheets.SheetConfig
import nl.daldalin.app.ui.controls.sheets.SheetOption
import nl.daldalin.app.ui.controls.sheets.ThemeSelectBottomSheet
import nl.daldalin.app.ui.controls.sheets.ThemeSheetOptionView

import utils.ArrayUtil

class ThemeSelectQuestionFragment : Fragment() {

    var binding: SheetThemeSelectBinding? = null

    var listener: ThemeSelectBottomSheet.IOnOptionSelected? = null

    var selected: List<SheetOption>? = null

    var dismiss: (() -> Unit)? = null

    /**
     * Rows in display order. currentRow uses their child counts to find where the next tile goes,
     * so this list must be cleared whenever the container is emptied.
     */
    private val rows = arrayListOf<LinearLayout>()

    var config: SheetConfig? = null
        set(value) {
            field = value
            setup(value)
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SheetThemeSelectBinding.inflate(inflater, container, false)

        setup(config)

        binding!!.root.background = null
        binding!!.closeButton.isVisible = false

        binding!!.closeButton.setOnClickListener {
            dismiss?.invoke()
        }

        binding!!.saveButton.setOnClickListener {
            listener?.onSelect(selected)
            dismiss?.invoke()
        }

        return binding!!.root
    }

    private val optionViewCount
        get() = rows.sumOf { it.childCount }

    // Options are laid out four per row; a new row is created when the current one is full
    private val currentRow: LinearLayout
        get() {
            // With 5 tiles, 5 / 4 = 1.25 floors to row 1, and if only row 0 exists, getOrNull
            // returns null and a new row is made. With 3 tiles the index is 0.
            val rowIndex = floor(optionViewCount.div(4f)).toInt()

            val row = rows.getOrNull(rowIndex)
            return row ?: createNewRow()
        }

    private fun createNewRow(): LinearLayout {
        val layout = LinearLayout(context)

        // With weightSum 4 and each tile at weight 1 and width 0, every tile takes a quarter of
        // the row, even in a last row holding fewer than four.
        layout.weightSum = 4f
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_HORIZONTAL
        layout.setPadding(0, 0, 0, 0)

        rows.add(layout)
        binding!!.optionsContainer.addView(
            layout,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.CENTER_HORIZONTAL
            }
        )

        return layout
    }

    private fun setup(config: SheetConfig?) {
        if (binding == null) {
            return
        }

        binding!!.titleTextView.text = config?.title
        binding!!.subTitleTextView.text = config?.subtitle

        rows.clear()
        binding!!.optionsContainer.removeAllViews()
        config?.options?.forEach {
            createOptionView(it)
        }
    }

    private fun buttonSelected(option: SheetOption) {
        // selected starts as null, so the first toggle uses an empty list as its base.
        selected = ArrayUtil.toggle(selected ?: arrayListOf(), option)

        rows.forEach { row ->
            row.children.forEach { child ->
                if (child is ThemeSheetOptionView) child.setSelected(selected?.contains(child.option) == true)
            }
        }
    }

    private fun createOptionView(option: SheetOption) {
        val view = ThemeSheetOptionView(requireContext())
        view.setup(option)
        view.setOnClickListener {
            buttonSelected(option)
        }
        if (selected?.contains(option) == true) view.setSelected(true)

        view.setPadding(getPx(1), getPx(1), getPx(1), getPx(1))

        currentRow.addView(
            view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.weight = 1f
                it.gravity = Gravity.CENTER_HORIZONTAL
            }
        )
    }
}
