/*
 * Shows the options of a SheetConfig as a list and lets the user keep at most one chosen, then
 * reports the choice when save is tapped. Both the config setter and onCreateView call setup, so
 * config can be assigned before or after the view exists. Until the binding is inflated, setup
 * simply returns. Each tap updates selected and rebuilds every option view, so highlights are
 * redrawn from the list. Save passes selected to listener and then calls dismiss.
 */
package nl.daldalin.app.ui.main.profile.questions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import lib.utils.getPx

import nl.daldalin.app.databinding.SheetSingleSelectBinding
import nl.daldalin.app.ui.controls.sheets.IOnOptionSelected
import nl.daldalin.app.ui.controls.sheets.SelectSheetOptionView
import nl.daldalin.app.ui.controls.sheets.SheetConfig
import nl.daldalin.app.ui.controls.sheets.SheetOption

class SingleSelectQuestionFragment : Fragment() {

    var _binding: SheetSingleSelectBinding? = null

    /**
     * Throws if read before onCreateView inflates the view, so setup and createOptionView check
     * _binding first.
     */
    val binding get() = _binding!!

    var listener: IOnOptionSelected? = null

    var selected = arrayListOf<SheetOption>()

    var dismiss: (() -> Unit)? = null

    var config: SheetConfig? = null
        set(value) {
            field = value
            setup(value)
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SheetSingleSelectBinding.inflate(inflater, container, false)

        setup(config)

        binding.root.background = null
        // The close button stays wired to dismiss but is hidden here, which leaves save as the
        // visible way out.
        binding.closeButton.isVisible = false

        binding.closeButton.setOnClickListener {
            dismiss?.invoke()
        }

        binding.saveButton.setOnClickListener {
            listener?.onSelect(selected)
            dismiss?.invoke()
        }

        return binding.root
    }

    private fun setup(config: SheetConfig?) {
        if (_binding == null) {
            return
        }

        binding.titleTextView.text = config?.title
        binding.subTitleTextView.text = config?.subtitle

        binding.optionsContainer.removeAllViews()
        config?.options?.forEach {
            createOptionView(it)
        }
    }

    private fun buttonSelected(option: SheetOption) {
        // Tapping toggles the option; picking a new one replaces the previous choice, so the list
        // holds at most one option, or none if it is deselected.
        if (selected.contains(option)) selected.remove(option)
        else {
            selected.clear()
            selected.add(option)
        }

        // The new highlight appears only because the views are rebuilt; they are not updated in
        // place.
        setup(config)
    }


    private fun createOptionView(option: SheetOption) {
        if (_binding == null) {
            return
        }

        val view = SelectSheetOptionView(requireContext())
        view.setup(option)
        view.setOnClickListener {
            buttonSelected(option)
        }
        // Matches by value rather than by equality, so any option in selected with the same value
        // highlights this view.
        if (selected.any { it.value == option.value }) view.setSelected(true)

        binding.optionsContainer.addView(view,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                // The params are built before addView runs, so the first option gets no top margin
                // and each later one gets getPx(15).
                if (binding.optionsContainer.childCount > 0) {
                    it.topMargin = getPx(15)
                }
            })
    }
}
