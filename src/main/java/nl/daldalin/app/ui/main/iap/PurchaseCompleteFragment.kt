/*
 * Shows the screen that follows a purchase. It lists selling points, offers registration when the
 * user has no account, and hands the chosen route back to the screen that opened it. The route id
 * from the navigation arguments is resolved into the view model, and the view model's LiveData
 * drive both the selling-point list and the account section. Each button and callback shown here
 * ends in startRoute. That method posts the route id under REQUEST_KEY to the parent fragment
 * manager and to the activity's manager, then pops this screen.
 */
package nl.daldalin.app.ui.main.iap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import lib.handlers.RequireAuthHandler
import lib.helpers.VibrationHelper
import lib.routes.RouteContainer
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentPurchaseCompleteBinding
import nl.daldalin.app.ui.controls.views.navigation.NavBarView
import nl.daldalin.app.ui.main.followroute.contracts.OnRouteNavigationContract
import nl.daldalin.app.ui.main.upsell.UpsellRow

@AndroidEntryPoint
class PurchaseCompleteFragment : Hilt_PurchaseCompleteFragment() {
    companion object {
        /**
         * Key under which listeners receive the bundle holding "routeId" once the user leaves this
         * screen.
         */
        val REQUEST_KEY: String = "purchase_complete_request_key"
    }

    @Inject
    lateinit var authHandler: RequireAuthHandler

    /**
     * When the route navigation contract returns, this screen is popped.
     */
    private val onRouteNavigationResult =
        registerForActivityResult(OnRouteNavigationContract()) {
            findNavController().navigateUp()
        }

    /**
     * Always reports true, and the setter discards any write, so the tab bar stays hidden here.
     */
    override var hideTabBar: Boolean
        get() = true
        set(_) {
            /** Ignore */
        }

    override fun onNavBarBackPressed() {
        startRoute()
    }

    val args: PurchaseCompleteFragmentArgs by navArgs()

    val viewModel: PurchaseCompleteViewModel by viewModels()

    lateinit var binding: FragmentPurchaseCompleteBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentPurchaseCompleteBinding.inflate(layoutInflater, container, false)
        // With a null route id no lookup happens and viewModel.route keeps its current value,
        // which makes startRoute do nothing.
        args.routeId?.let {
            viewModel.route = RouteContainer().getRoute(it)
        }
        viewModel.usps.observe(viewLifecycleOwner) { usps ->
            drawUsps(usps)
        }

        // The account section is shown only when the user has no account.
        viewModel.hasAccount.observe(viewLifecycleOwner) { hasAccount ->
            binding.accountLayout.visibility = if (hasAccount) View.GONE else View.VISIBLE
        }

        binding.actionBar.listener =
            object : NavBarView.INavBarViewListener {
                override fun onNavBarBackPressed() {
                    startRoute()
                }
            }
        binding.actionBar.setTitle(getString(R.string.complete_purchase_title))
        binding.btnRegister.setOnClickListener {
            VibrationHelper.vibrate(requireContext())
            // Both an existing premium user and a fresh login continue straight to the route.
            authHandler.showRegisterProcedure(
                object : RequireAuthHandler.IUserIsLoggedIn {
                    override fun userIsAlreadyPremium() {
                        startRoute()
                    }

                    override fun loggedIn() {
                        startRoute()
                    }
                },
            )
        }
        binding.btnSkip.setOnClickListener {
            VibrationHelper.vibrate(requireContext())
            startRoute()
        }

        binding.buttonStart.setOnClickListener {
            VibrationHelper.vibrate(requireContext())
            startRoute()
        }

        return binding.root
    }

    private fun startRoute() {
        // If no route was resolved, no result is posted and the screen stays open.
        viewModel.route?.let {
            setFragmentResult(REQUEST_KEY, bundleOf("routeId" to it.id))
            // The same result also goes to the activity's fragment manager, so listeners
            // registered on either manager receive it.
            requireActivity().supportFragmentManager.setFragmentResult(
                REQUEST_KEY,
                bundleOf("routeId" to it.id),
            )
            findNavController().navigateUp()
        }
    }

    private fun drawUsps(items: List<Int>?) {
        // The container is cleared first, so repeated LiveData emissions replace the rows instead
        // of adding to them; a null list leaves it empty.
        binding.uspContainer.removeAllViews()
        items?.forEach {
            val usp = UpsellRow(requireContext())
            // Each item is a string resource id that is resolved to its text.
            usp.text = getString(it)
            binding.uspContainer.addView(usp)
        }
    }
}
