/*
 * Shows a dialog that cannot be dismissed and offers two junctions as direction choices, reporting
 * the chosen one to a listener. newInstance stores the junction list in arguments. onCreateView
 * copies that list into the view model, whose LiveData then fills both buttons. Clicks read the
 * current list from the view model, not from the buttons, and pass the chosen Junction to
 * listener.
 */
package nl.daldalin.app.ui.main.followroute.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat.getColor
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

import helpers.DrawableHelper

import lib.utils.px

import models.Junction

import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentPickRouteDirectionBinding

class PickDirectionMessageFragment : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window.
     */
    var _binding: FragmentPickRouteDirectionBinding? = null
    val binding
        get() = _binding!!

    /**
     * The view model keeps the junction list, so the buttons are refilled from it when the view is
     * rebuilt.
     */
    private val viewModel by viewModels<PickDirectionMessageViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPickRouteDirectionBinding.inflate(layoutInflater, container, false)
        // Arguments are read on every view creation and replace the view model's value; without
        // arguments the LiveData stays unset and the observer never fires.
        arguments?.let {
            viewModel.junctions.value = it.getParcelableArrayList("junctions")
        }

        // Turns off cancelling on outside touch and general cancelling, so the dialog only closes
        // through code.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        // Index 0 fills junctionButton and index 1 fills locationButton. A missing entry leaves
        // its button unchanged; a one-item list, for example, sets up only junctionButton. The
        // label text is set after setJunction so it shows the node number.
        viewModel.junctions.observe(viewLifecycleOwner) { junctions ->
            junctions.getOrNull(0)?.let {
                binding.junctionButton.setJunction(it)
                binding.junctionButton.binding.textView.text = getString(R.string.junction_with_number, it.node_number)
            }
            junctions.getOrNull(1)?.let {
                binding.locationButton.setJunction(it)
                binding.locationButton.binding.textView.text = getString(R.string.junction_with_number, it.node_number)
            }
        }

        binding.junctionButton.setOnClickListener {
            viewModel.junctions.value?.let {
                // firstOrNull gives the same junction that index 0 shows; an empty list does
                // nothing.
                it.firstOrNull()?.let {
                    listener?.onDirectionPicked(it)
                }
            }
        }

        binding.locationButton.setOnClickListener {
            viewModel.junctions.value?.let {
                // Uses the last junction; with exactly two junctions that is the one shown on this
                // button.
                it.lastOrNull()?.let {
                    listener?.onDirectionPicked(it)
                }
            }
        }

        // Both buttons get the same background built from the primary-light and premium colours.
        binding.junctionButton.background = DrawableHelper.getButtonBackground(
            getColor(
                requireContext(),
                R.color.colorPrimaryLight
            ),
            getColor(
                requireContext(),
                R.color.premium
            ),
            2f.px,
            context
        )
        binding.locationButton.background = DrawableHelper.getButtonBackground(
            getColor(
                requireContext(),
                R.color.colorPrimaryLight
            ),
            getColor(
                requireContext(),
                R.color.premium
            ),
            2f.px,
            context
        )
        return binding.root
    }

    /**
     * Callback through which the chosen junction leaves the dialog.
     */
    interface IDirectionPickedListener {
        fun onDirectionPicked(junction: Junction)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Must be set by the caller; while it is null, button clicks do nothing.
     */
    var listener: IDirectionPickedListener? = null

    companion object {
        fun newInstance(mJunctionNumber: List<Junction>): PickDirectionMessageFragment =
            PickDirectionMessageFragment().apply {
                // Wraps the list in an ArrayList under "junctions", the key onCreateView reads
                // back.
                arguments = bundleOf(
                    "junctions" to ArrayList(
                        mJunctionNumber
                    )
                )
            }
    }
}
