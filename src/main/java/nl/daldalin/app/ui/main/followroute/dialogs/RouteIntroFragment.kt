/*
 * Shows a non-cancelable dialog that asks how to start following a route: from a junction or from
 * a bike hub location. newInstance puts the junction and location into the fragment arguments and
 * sets the delegate. onCreate copies them into the view model, and observers in onCreateView build
 * the two buttons from the view model's LiveData. Either button reports its option to the
 * delegate, vibrates and dismisses the dialog.
 */
package nl.daldalin.app.ui.main.followroute.dialogs

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import helpers.DrawableHelper
import lib.classes.CallbackHandler
import lib.followroute.enums.FollowRouteStartOptions
import lib.helpers.VibrationHelper
import lib.utils.getPx
import models.Junction
import models.routestack.RoutestackLocation
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentRouteIntroBinding
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment.ListItem
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment.ListItemType

@AndroidEntryPoint
class RouteIntroFragment : Hilt_RouteIntroFragment() {

    /**
     * Only non-null between onCreateView and onDestroyView; the binding getter throws if it is
     * read outside that span.
     */
    private var _binding: FragmentRouteIntroBinding? = null
    private val binding get() = _binding!!
    private val viewModel: RouteIntroViewModel by viewModels()
    /**
     * Set by newInstance and kept in the view model across recreation; clicks report nothing while
     * it is null.
     */
    var delegate: CallbackHandler<FollowRouteStartOptions?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh instance has the delegate from newInstance and stores it in the view model. A
        // recreated instance has none, because the delegate is not in the arguments, so it reads
        // the stored one back.
        if (delegate != null) viewModel.delegate = delegate else delegate = viewModel.delegate
        arguments?.let {
            // API 33 and later use the typed getParcelable, and older versions use the deprecated
            // untyped get with a cast. Without arguments, both LiveData values stay as they are.
            viewModel.junctions.value = if (Build.VERSION.SDK_INT >= 33) {
                    it.getParcelable("junction",
                        Junction::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.get("junction") as Junction?
                }

            viewModel.location.value = if (Build.VERSION.SDK_INT >= 33) {
                    it.getParcelable("location",
                        RoutestackLocation::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.get("location") as RoutestackLocation?
                }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRouteIntroBinding.inflate(inflater, container, false)

        // The user can't tap outside or press back to close the dialog. Only the two buttons
        // dismiss it, so a choice is always reported.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        viewModel.location.observe(viewLifecycleOwner) { location ->

            binding.locationButton.setLocation(location)

            // With a location, the pin view gets a selected item with a one-element objects list;
            // without one, it gets an unselected item with an empty list. invalidate then redraws
            // it.
            binding.locationButton.binding.pinView.item = (
                ListItem(
                    "",
                    ListItemType.LOCATIONS,
                    location != null,
                    objects = if (location != null) arrayListOf(location) else emptyList()
                )
            )

            binding.locationButton.binding.pinView.invalidate()

            // With no location, the subtitle and location button are hidden and the spacer fills
            // their place, so only the junction choice is left.
            if (location == null) {


                binding.locationButton.background = DrawableHelper.getBackgroundDrawable(
                    ContextCompat.getColor(requireContext(), R.color.gray40),
                    2F.getPx(),
                    context
                )

                binding.subtitleTextView.visibility = View.GONE
                binding.locationButton.visibility = View.GONE
                binding.spacerView.visibility = View.VISIBLE

            } else {
                binding.locationButton.background = DrawableHelper.getButtonBackground(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight),
                    ContextCompat.getColor(requireContext(), R.color.premium),
                    2F.getPx(),
                    context
                )
            }

            // This keeps a null location from reaching BIKEHUB through a click.
            binding.locationButton.isClickable = location != null

        }


        viewModel.junctions.observe(viewLifecycleOwner) {
            binding.junctionButton.setJunction(it!!)
        }

        // The delegate is called before dismiss. If the delegate is null, the choice is dropped,
        // but the dialog still closes.
        binding.junctionButton.setOnClickListener {
            this.delegate?.onResult(FollowRouteStartOptions.JUNCTION)
            VibrationHelper.vibrate(requireContext())
            dismiss()
        }

        binding.locationButton.setOnClickListener {
            this.delegate?.onResult(FollowRouteStartOptions.BIKEHUB)
            VibrationHelper.vibrate(requireContext())
            dismiss()
        }

        binding.junctionButton.background = DrawableHelper.getButtonBackground(
            ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight),
            ContextCompat.getColor(requireContext(), R.color.premium),
            2F.getPx(),
            context
        )


        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are tied to viewLifecycleOwner, so they stop with the view before the binding
        // is cleared.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Makes the dialog as wide as the screen and only as tall as its content. The window
        // exists once the dialog has been created, so the size is set here.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)


    }

    companion object {
        /**
         * The junction and location may both be null. The delegate is not parcelable, so it is
         * kept as a field and not in the bundle.
         */
        fun newInstance(
            junction: Junction?,
            mBikehubLocation: RoutestackLocation?,
            delegate: CallbackHandler<FollowRouteStartOptions?>?
        ): RouteIntroFragment {
            val fragment = RouteIntroFragment()

            val bundle = Bundle().apply {

                putParcelable("junction", junction)

                putParcelable("location", mBikehubLocation)

            }
            fragment.arguments = bundle
            fragment.delegate = delegate
            return fragment
        }
    }
}
