/*
 * Shows the options of a SheetConfig as tiles, four per row, and collects the user's picks. The
 * tiles live in rows, a list of horizontal LinearLayouts added to optionsContainer; setup rebuilds
 * the rows and tiles from the config, while setSelected and taps only restyle the existing tiles
 * through updateSelection. The config and selection may be set before the view exists: setup then
 * returns early and onCreateView builds everything from the stored values.
 */
package nl.daldalin.app.ui.controls.sheets

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.children

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import lib.utils.getPx

import nl.daldalin.app.R
import nl.daldalin.app.databinding.SheetThemeSelectBinding

/**
 * Bottom sheet showing the options of a SheetConfig as theme tiles, four per row. Tapping a tile
 * toggles it; save hands the selection to the listener and closes the sheet.
 */
class ThemeSelectBottomSheet : BottomSheetDialogFragment() {

    /**
     * Receives the selection when save is tapped; this sheet always passes its own non-null list.
     */
    interface IOnOptionSelected {
        fun onSelect(options: List<SheetOption>?)
    }

    private var _binding: SheetThemeSelectBinding? = null
    private val binding get() = _binding!!

    private var sheetConfig: SheetConfig? = null
    private var selectedOptions = arrayListOf<SheetOption>()
    private var optionListener: IOnOptionSelected? = null

    /**
     * Mirrors the row layouts inside optionsContainer; currentRow counts tiles through it, so it
     * must be emptied whenever the container is.
     */
    private val rows = arrayListOf<LinearLayout>()

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    fun setConfig(config: SheetConfig) {
        sheetConfig = config
        setup()
    }

    fun setSelected(selected: List<SheetOption>) {
        // Before the view exists rows is empty, so this restyles nothing and createOptionView
        // applies the selection later.
        selectedOptions = ArrayList(selected)
        updateSelection()
    }

    fun setListener(listener: IOnOptionSelected) {
        optionListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SheetThemeSelectBinding.inflate(inflater, container, false)

        setup()

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.saveButton.setOnClickListener {
            optionListener?.onSelect(selectedOptions)
            dismiss()
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Opens fully expanded so every row and the save button are in view.
        dialog.setOnShowListener { dialogInterface ->
            (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the binding so row layouts of a destroyed view are never counted when the
        // view is recreated.
        rows.clear()
        _binding = null
    }

    /**
     * Relies on every row before the last holding exactly four tiles, which holds because tiles
     * are only added here and in order; the total divided by four then names the row with room.
     */
    private val currentRow: LinearLayout
        get() {
            // With 5 tiles placed, row index 1 still has room; at 8 a third row is created.
            val rowIndex = rows.sumOf { it.childCount } / 4
            // getOrNull gives null once all rows are full, e.g. 4 tiles in one row give index 1
            // with only index 0 present, so a new row is created.
            return rows.getOrNull(rowIndex) ?: createNewRow()
        }

    private fun createNewRow(): LinearLayout {
        val layout = LinearLayout(requireContext())

        // weightSum 4 with weight 1 per tile keeps every tile a quarter wide, also in a short
        // last row, which is centred.
        layout.weightSum = 4f
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_HORIZONTAL

        // Registered in rows before the next tile is placed, so currentRow finds it for the
        // following tiles.
        rows.add(layout)
        binding.optionsContainer.addView(
            layout,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.CENTER_HORIZONTAL
            }
        )

        return layout
    }

    /**
     * Does nothing before onCreateView; onCreateView runs it again with the stored config.
     */
    private fun setup() {
        if (_binding == null) {
            return
        }

        binding.titleTextView.text = sheetConfig?.title
        binding.subTitleTextView.text = sheetConfig?.subtitle

        // rows and the container are emptied together so the tile count starts again at zero.
        rows.clear()
        binding.optionsContainer.removeAllViews()
        sheetConfig?.options?.forEach {
            createOptionView(it)
        }
    }

    private fun optionTapped(option: SheetOption) {
        // Matches by value, as updateSelection does, so a selection passed in as different objects
        // still toggles correctly.
        if (selectedOptions.any { it.value == option.value }) selectedOptions.removeAll { it.value == option.value }
        else selectedOptions.add(option)

        updateSelection()
    }

    /**
     * Updates the tiles in place, so the rows are kept.
     */
    private fun updateSelection() {
        rows.forEach { row ->
            row.children.forEach { child ->
                if (child is ThemeSheetOptionView) {
                    // Sets true or false on every tile, so deselected tiles are cleared too, not
                    // only newly selected ones marked.
                    child.isSelected = selectedOptions.any { it.value == child.option?.value }
                }
            }
        }
    }

    private fun createOptionView(option: SheetOption) {
        val view = ThemeSheetOptionView(requireContext())
        view.setup(option)
        view.setOnClickListener {
            optionTapped(option)
        }
        // New tiles take their state from selectedOptions, so a selection set before the view
        // existed shows up here.
        view.isSelected = selectedOptions.any { it.value == option.value }

        view.setPadding(getPx(1), getPx(1), getPx(1), getPx(1))

        currentRow.addView(
            view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.weight = 1f
                it.gravity = Gravity.CENTER_HORIZONTAL
            }
        )
    }
}
