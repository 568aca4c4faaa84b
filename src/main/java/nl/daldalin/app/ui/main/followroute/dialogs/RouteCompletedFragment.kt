/*
 * Shows a non-cancelable end-of-route dialog that loads a route by its ID, displays its first
 * image and title, and lets the user like, dislike or close. The route goes into the view model in
 * onCreate, and observers created in onCreateView render it and the liked state. Every button
 * funnels into closeFragment. That method may open the subscription flow, logs a dismiss event,
 * dismisses the dialog and posts an empty result under LISTENER_KEY.
 */
package nl.daldalin.app.ui.main.followroute.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.helpers.VibrationHelper
import lib.routes.RouteContainer
import lib.utils.NavigationUtil
import models.route.Route
import nl.daldalin.app.R
import nl.daldalin.app.databinding.RouteCompletedFragmentBinding
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel
import services.AnalyticsService
import services.SubscriptionService

@AndroidEntryPoint
class RouteCompletedFragment : Hilt_RouteCompletedFragment() {
    /**
     * Holds the view binding only between onCreateView and onDestroyView; outside that window it
     * is null.
     */
    private var _binding: RouteCompletedFragmentBinding? = null

    @Inject
    lateinit var navigationUtil: NavigationUtil

    internal val viewModel: RouteCompletedViewModel by viewModels()

    private val GA = AnalyticsService.getInstance()
    private val routeContainer = RouteContainer()

    /**
     * Throws if read after onDestroyView, so it is used only in view callbacks and click
     * listeners.
     */
    private val binding get() = _binding!!

    val args: RouteCompletedFragmentArgs by navArgs()

    companion object {
        // Key under which an empty result bundle is posted on close; listeners in both the
        // activity's and the parent's fragment manager can receive it.
        val LISTENER_KEY = "on_route_complete_close"

        @JvmStatic
        fun newInstance(route: Route): RouteCompletedFragment =
            RouteCompletedFragment().apply {
                arguments =
                    Bundle().apply {
                        // Uses the same "routeId" key that navArgs reads in onCreate.
                        putString("routeId", route.id)
                    }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the view exists, so the route observer gets the current value as soon as the
        // view lifecycle starts; a null lookup makes that observer dismiss the dialog.
        viewModel.route.value = routeContainer.getRoute(args.routeId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RouteCompletedFragmentBinding.inflate(inflater, container, false)

        // Outside taps and back presses cannot close the dialog, so every exit passes through a
        // button and closeFragment.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        viewModel.route.observe(viewLifecycleOwner) { route ->
            if (route == null) {
                dismiss()
                return@observe
            }

            // A route with no images, or a null image list, leaves the banner unchanged.
            route.images?.firstOrNull()?.let { image ->
                binding.routeBannerView.setImage(image.url)
            }

            binding.descriptionTextView.text = route.title
        }

        viewModel.liked.observe(viewLifecycleOwner) { liked ->
            if (liked!!) {
                Toast.makeText(requireContext(), R.string.route_completed_liked, Toast.LENGTH_LONG)
                    .show()
            }

            // For example, liked = true disables both buttons and hides the rating row while
            // keeping its layout space; false shows it again.
            binding.buttonLike.isEnabled = !liked
            binding.buttonDislike.isEnabled = !liked
            binding.ratingContainer.visibility = if (liked) View.INVISIBLE else View.VISIBLE
        }

        binding.buttonLike.setOnClickListener {
            // Disabled at once, so a second tap cannot queue another like before the dialog
            // closes.
            binding.buttonLike.isEnabled = false
            GA.logEvent("like_route", "route_complete", viewModel.route.value?.title, "like")
            VibrationHelper.vibrate(requireContext())
            // Runs likeRoute on a background dispatcher rather than the main thread.
            lifecycleScope.launch(Dispatchers.Default) { viewModel.likeRoute() }
            closeFragment()
        }

        binding.buttonDislike.setOnClickListener {
            binding.buttonDislike.isEnabled = false
            GA.logEvent("like_route", "route_complete", viewModel.route.value?.title, "dislike")
            VibrationHelper.vibrate(requireContext())
            lifecycleScope.launch(Dispatchers.Default) { viewModel.likeRoute(false) }
            closeFragment()
        }

        binding.closeButton.setOnClickListener { closeFragment() }

        return binding.root
    }

    private fun closeFragment() {
        // The subscription flow opens only when a route is loaded and the user has no active
        // subscription; the "reason" argument marks it as coming from a route end.
        if (viewModel.route.value != null && !SubscriptionService().hasActiveSubscription()) {
            navigationUtil.fadeToFragment(
                R.id.subscription_flow_navigation,
                findNavController(),
                false,
                bundleOf(
                    "reason" to SubscriptionsViewModel.ReasoningType.ROUTE_END
                )
            )
        }
        GA.logEvent("dismiss","route_complete", viewModel.route.value?.title)
        dismiss()
        // Posted to both managers so listeners registered on either the activity or the parent are
        // notified.
        requireActivity().supportFragmentManager.setFragmentResult(LISTENER_KEY, bundleOf())
        setFragmentResult(LISTENER_KEY, bundleOf())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because by then the dialog window exists; it makes the dialog full width
        // with content height.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }
}
