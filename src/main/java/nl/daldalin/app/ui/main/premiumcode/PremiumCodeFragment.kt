/*
 * Lets the user unlock a route by typing a code or scanning a QR code, then opens that route. A
 * typed code goes to the view model on submit. On success, the route is kept in the view model and
 * in RouteContainer, and the app moves to the purchase-complete screen. That screen's fragment
 * result then triggers navigation into the route graph, using the stored route's id. A scanned QR
 * result is fetched as a route id through RouteService and opened directly, skipping the
 * purchase-complete step.
 */
package nl.daldalin.app.ui.main.premiumcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import helpers.interfaces.ICallbackResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.routes.RouteContainer
import models.route.Route
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentPremiumCodeBinding
import nl.daldalin.app.ui.main.authentication.login.ILoginSucceeded
import nl.daldalin.app.ui.main.base.BaseActivity
import nl.daldalin.app.ui.main.iap.PurchaseCompleteFragment
import nl.daldalin.app.ui.main.qr.contracts.OnQRActivityResultContract
import services.api.routes.RouteService

@AndroidEntryPoint
class PremiumCodeFragment(private val listener: ILoginSucceeded? = null, private val showSkipButton: Boolean = false) : Hilt_PremiumCodeFragment() {

    lateinit var binding: FragmentPremiumCodeBinding
    lateinit var viewModel: PremiumCodeViewModel

    /**
     * Registered when the fragment is constructed, before it is created, as
     * registerForActivityResult requires. A null result, such as a cancelled scan, does nothing.
     */
    val qrResult: ActivityResultLauncher<Unit> = registerForActivityResult(OnQRActivityResultContract()) { result ->
        if (result != null) openRouteDetails(result)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPremiumCodeBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this)[PremiumCodeViewModel::class.java]

        binding.premiumCodeInput.setListener(object: PremiumCodeEntryField.IOnChangeListener {
            override fun onChange(value: String) {
                viewModel.code.value = value
                // Only true is ever set here, so the button stays enabled even if the code is
                // later shortened below six characters.
                if (value.length >= 6) {
                    viewModel.buttonEnabled.value = true
                }
            }
        })

        // Listens on the activity's fragment manager, scoped to this view's lifecycle. The route
        // id is read from viewModel.route, which openRoute sets before navigating to the
        // purchase-complete screen.
        requireActivity().supportFragmentManager.setFragmentResultListener(PurchaseCompleteFragment.REQUEST_KEY, viewLifecycleOwner) { key, bundle ->
            showLoadingView()
            lifecycleScope.launch(Dispatchers.Default) {
                // Waits half a second off the main thread while the loading view shows, then
                // navigates on Main.
                delay(500)
                withContext(Dispatchers.Main) {
                    navigationUtil.navigateToFragment(R.id.route_navigation, findNavController(), false, bundleOf("routeId" to viewModel.route?.id), false)
                }
            }
        }

        binding.actionBar.setTitle(getString(R.string.premium_code_view_fragment_title))
        viewModel.buttonEnabled.observe(viewLifecycleOwner) { buttonEnabled ->
            binding.buttonSubmit.isEnabled = buttonEnabled
        }

        binding.buttonSubmit.setOnClickListener {
            // submitCode runs on the IO dispatcher. Each callback relaunches its UI work on Main,
            // because the callback thread is not fixed.
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.submitCode(object : ICallbackResponse<Route> {
                    override fun accept(item: Route?) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            item?.let {
                                GA.logEvent("valid_route_code_entered", null, null, item.id)
                                openRoute(it)
                            }
                        }
                    }

                    override fun reject(ex: Exception?) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            GA.logEvent("invalid_route_code_entered")
                        }
                        // Unlike the analytics event, the error handler runs on whichever thread
                        // delivered the rejection.
                        errorHandler?.handleError(ex)
                    }

                })
            }
        }

        binding.buttonQrCode.setOnClickListener {
            GA.logEvent("discover_qr_opened")
            // The scanner launches only once camera permission is accepted. Rejecting or
            // cancelling leaves the screen unchanged.
            getParentContainer()?.requestPermissionsWithCallback(listOf(
                android.Manifest.permission.CAMERA), 842, object: BaseActivity.IPermissionRequestCallback {
                override fun onAccept(permission: String) {
                    qrResult.launch(Unit)
                }

                override fun onReject(permission: String) { }

                override fun onCancel() { }

            })
        }

        return binding.root
    }

    private fun openRouteDetails(routeId: String) {
        // A fresh RouteService is made for each lookup. Navigation is posted to Main, and errors
        // go to the error handler.
        RouteService().getRouteById(routeId, object: RouteService.IRouteDetailCallback {
            override fun fetchedRoute(route: Route) {
                lifecycleScope.launch(Dispatchers.Main) {
                    navigationUtil.navigateToFragment(R.id.route_navigation, findNavController(), false, bundleOf("routeId" to route?.id), false)
                }
            }

            override fun onError(exception: Exception) {
                errorHandler?.handleError(exception)
            }
        })
    }

    private fun openRoute(route: Route) {
        // Must be set before navigating, so the fragment-result listener can find the route id
        // when the purchase-complete screen reports back.
        viewModel.route = route
        RouteContainer().storeRoute(route)
        navigationUtil.navigateToFragment(R.id.purchaseCompleteFragment2, findNavController(), false, bundleOf("routeId" to route.id), false)
    }
}
