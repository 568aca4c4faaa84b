/*
 * Shows a full-width dialog that presents a fixed on/off state, with a close button that dismisses
 * it. The view binding exists only between onCreateView and onDestroyView. onStart resizes the
 * window after the view has been built.
 */
package nl.daldalin.app.ui.main.followroute.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.DialogFragment

import helpers.DrawableHelper

import lib.utils.px

import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentBatteryDialogBinding

class BatterySavingDialogFragment : DialogFragment() {

    /**
     * Holds the binding only while the view exists; reading binding before onCreateView or after
     * onDestroyView throws.
     */
    var _binding: FragmentBatteryDialogBinding? = null
    val binding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBatteryDialogBinding.inflate(inflater, container, false)
        binding.closeButton.setOnClickListener {
            dismiss()
        }

        // Both containers get the same primary-colour background drawable with a 2f.px value.
        binding.filterButtonContainer1.background = DrawableHelper.getBackgroundDrawable(getColor(requireContext(), R.color.colorPrimary), 2f.px, requireContext())
        binding.filterButtonContainer2.background = DrawableHelper.getBackgroundDrawable(getColor(requireContext(), R.color.colorPrimary), 2f.px, requireContext())
        // Both buttons are disabled, so the state shown cannot be changed here; only buttonOn is
        // marked active.
        binding.buttonOff.isEnabled = false
        binding.buttonOn.isEnabled = false
        binding.buttonOn.active = true

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so it can be stretched to full width here while its height
        // follows the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
