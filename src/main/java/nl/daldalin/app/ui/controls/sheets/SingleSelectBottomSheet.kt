/*
 * Shows a bottom sheet of options taken from a SheetConfig and collects which ones the user picks.
 * Callers set the config, the current selection and a listener in any order: setConfig and
 * setSelected store their value and rebuild the list only once the view binding exists, and
 * onCreateView then builds it from whatever was stored. Each tap toggles an option by its value
 * and rebuilds the whole list, so the views always match selectedOptions.
 */
package nl.daldalin.app.ui.controls.sheets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import lib.utils.getPx

import nl.daldalin.app.R
import nl.daldalin.app.databinding.SheetSingleSelectBinding

/**
 * Bottom sheet listing the options of a SheetConfig. Tapping an option toggles it; save hands the
 * selection to the listener and closes the sheet, close only closes it.
 */
class SingleSelectBottomSheet : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that span,
     * which is why setup tests _binding instead.
     */
    private var _binding: SheetSingleSelectBinding? = null
    private val binding get() = _binding!!

    /**
     * Kept across view recreation, so a rebuilt view shows the same title, options and selection.
     */
    private var sheetConfig: SheetConfig? = null
    private var selectedOptions = arrayListOf<SheetOption>()
    private var optionListener: IOnOptionSelected? = null

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    fun setConfig(config: SheetConfig) {
        sheetConfig = config
        setup()
    }

    fun setSelected(selected: List<SheetOption>) {
        // A copy, so toggling never changes the caller's list.
        selectedOptions = ArrayList(selected)
        setup()
    }

    fun setListener(listener: IOnOptionSelected) {
        optionListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SheetSingleSelectBinding.inflate(inflater, container, false)

        setup()

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.saveButton.setOnClickListener {
            // Passes the sheet's own list rather than a copy; with no listener set, save only
            // dismisses.
            optionListener?.onSelect(selectedOptions)
            dismiss()
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Opens fully expanded so the save button is in view.
        dialog.setOnShowListener { dialogInterface ->
            (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, setup returns early until the next onCreateView, so calls made while the
        // view is gone only store their values.
        _binding = null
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

        // Clearing first makes every call rebuild from scratch, so repeated setup calls never
        // duplicate option views.
        binding.optionsContainer.removeAllViews()
        sheetConfig?.options?.forEach {
            createOptionView(it)
        }
    }

    private fun optionTapped(option: SheetOption) {
        // Options match by value, not identity, so an equal-valued option from the caller counts
        // as selected; removeAll drops every entry with that value, e.g. both copies if
        // setSelected was given two options with value 1.
        if (selectedOptions.any { it.value == option.value }) selectedOptions.removeAll { it.value == option.value }
        else selectedOptions.add(option)

        // Rebuilds every option view so the tapped one and all others reflect the new selection.
        setup()
    }

    private fun createOptionView(option: SheetOption) {
        val view = SelectSheetOptionView(requireContext())
        view.setup(option)
        view.setOnClickListener {
            optionTapped(option)
        }
        // Only ever sets selected, never clears it, which is enough because each view here is
        // newly created.
        if (selectedOptions.any { it.value == option.value }) view.setSelected(true)

        binding.optionsContainer.addView(view,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                // The first option gets no top margin, each later one 15 above it.
                if (binding.optionsContainer.childCount > 0) {
                    it.topMargin = getPx(15)
                }
            })
    }
}
