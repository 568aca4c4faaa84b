/*
 * Shows a full-screen subscription upsell dialog that lists purchase options, lets the user pick
 * one and buy it, and reports the billing outcome in alerts. It shares an activity-scoped
 * SubscriptionsViewModel: onCreate registers this fragment as the view model's response handler
 * and builds an IAPService that calls back into the purchase-flow methods, and onCreateView wires
 * LiveData observers that redraw the option buttons and benefit rows. A new product list triggers
 * loadButtons, whose result the buttons observer draws, and a new selection redraws the buttons so
 * the highlight follows it. The purchase, success, failure and cancel callbacks return early while
 * silentUpdate is set.
 */
package nl.daldalin.app.ui.main.iap

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.android.billingclient.api.ProductDetails
import dagger.hilt.android.AndroidEntryPoint
import helpers.AlertHelper
import java.text.DateFormat
import javax.inject.Inject
import lib.handlers.LoadingHandler
import models.Purchase
import models.User
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentUpsellBinding
import nl.daldalin.app.ui.main.upsell.UpsellButton
import nl.daldalin.app.ui.main.upsell.UpsellRow
import nl.daldalin.app.ui.main.upsell.UpsellViewModel
import services.AnalyticsService
import services.Iap.IAPService
import services.api.User.UserService
import utils.MyLogger

@AndroidEntryPoint
class SubscriptionsFragment : Hilt_SubscriptionsFragment(), IAPService.IOnPurchaseFlowListener,
    InAppPurchasesViewModel.IProductResponseHandler {
    private var _binding: FragmentUpsellBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private var iapService: IAPService? = null
    /**
     * Scoped to the activity, so selection, products and silentUpdate are shared with whatever
     * else uses this activity's view model.
     */
    val viewModel: SubscriptionsViewModel by activityViewModels()
    private val userService = UserService()
    private val GA = AnalyticsService.getInstance()
    val args by navArgs<SubscriptionsFragmentArgs>()

    @Inject
    lateinit var loadingHelper: LoadingHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any loading starts, so product responses and endFragment calls reach
        // this fragment.
        viewModel.responseHandler = this
        iapService = IAPService(context).also { it.setCallback(this) }
        // The type observer added in onCreateView receives this current value when it attaches and
        // calls loadTitle again.
        viewModel.type.value = args.reason
        GA.logEvent("subscription_page_opened", "iap", null, args.reason.raw)
        viewModel.loadTitle()
        // Must run in onCreate, before DialogFragment builds its dialog, for the frameless popup
        // style to apply.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_PopupOverlay)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUpsellBinding.inflate(inflater, container, false)
        binding.bannerLayout.textViewPremiumBannerTitle.setText(R.string.subscription_banner_title)
        binding.btnRestore.setOnClickListener { viewModel.restorePurchases() }
        binding.buttonClose.setOnClickListener {
            GA.logEvent("subscription_page_dismissed", "iap")
            dismiss()
        }
        viewModel.buttons.observe(viewLifecycleOwner) {
            drawButtons(it)
        }
        // Redraws from the current button list so each button's isSelected reflects the new
        // selection.
        viewModel.selected.observe(viewLifecycleOwner) {
            viewModel.buttons.value?.also { buttons -> drawButtons(buttons) }
        }
        // Products are not drawn directly; loadButtons turns them into button data that the
        // buttons observer above draws.
        viewModel.subscriptionProducts.observe(viewLifecycleOwner) {
            viewModel.loadButtons()
        }
        viewModel.usps.observe(viewLifecycleOwner) { it ->
            drawUsps(it)
        }
        viewModel.title.observe(viewLifecycleOwner) {
            binding.titleTextView.setText(it)
        }

        viewModel.type.observe(viewLifecycleOwner) {
            viewModel.loadTitle()
        }

        // Does nothing when no option is selected or the selected option has no sku.
        binding.buttonSubmit.setOnClickListener {
            viewModel.selected.value?.sku?.also {
                viewModel.purchaseProduct(it, requireActivity())
            }
        }
        return binding.root
    }

    /**
     * Rebuilds the container from scratch each time; a null list clears it. A button is
     * highlighted when its tag equals the selected tag, and tapping one sets selected, which
     * redraws every button through the selection observer.
     */
    private fun drawButtons(buttonData: List<UpsellViewModel.UpsellButtonData>?) {
        binding.buttonContainer.removeAllViews()
        for (button in buttonData.orEmpty()) {
            binding.buttonContainer.addView(UpsellButton(requireContext()).also {
                it.setup(button)
                it.isSelected = viewModel.selected.value?.tag == button.tag
                it.setOnClickListener {
                    viewModel.selected.value = button
                }
            })
        }
    }

    /**
     * Asks before buying for a user who already has a subscription, showing its end date in the
     * default locale's format. The dialog cannot be cancelled, so the user must choose extend
     * (doPurchase) or cancel (doNothing); if the activity is gone or finishing, nothing is shown
     * and neither callback runs.
     */
    override fun confirmProductExtend(
        user: User,
        purchase: Purchase?,
        product: ProductDetails,
        callback: InAppPurchasesViewModel.IPerformPurchase
    ) {
        val desc: String = resources.getString(R.string.sub_extend_desc)
        val date = DateFormat.getDateInstance().format(user.subscription_valid_until)
        val formatted = desc.replace("%s", date)
        AlertDialog.Builder(context, R.style.AlertDialog_AppCompat_Apptheme).create().apply {
            setTitle(resources.getString(R.string.sub_lifetime_title))
            setMessage(formatted)
            setCancelable(false)
            setButton(
                DialogInterface.BUTTON_POSITIVE,
                resources.getString(R.string.sub_extend_btn)
            ) { _: DialogInterface, _: Int ->
                callback.doPurchase(product)
            }
            setButton(
                DialogInterface.BUTTON_NEGATIVE,
                resources.getString(R.string.cancel)
            ) { _: DialogInterface, _: Int ->
                callback.doNothing()
            }
            if (activity != null && !requireActivity().isFinishing) {
                show()
            }
        }
    }

    /**
     * A validated purchase leads to the success dialog; otherwise purchaseFlowError gets "not
     * validated", which only hides the loader and logs.
     */
    override fun purchaseFlowPurchase(purchase: Purchase) {
        if (viewModel.silentUpdate) {
            MyLogger.instance.log(this, "purchaseFlowPurchase -> silenced")
            return
        }
        MyLogger.instance.log(this, "purchaseFlowPurchase -> ${purchase.product_id}")
        if (purchase.validated) {
            reportSuccess()
        } else {
            purchaseFlowError("not validated")
        }
    }

    override fun reportSuccess() {
        if (viewModel.silentUpdate) {
            MyLogger.instance.log(this, "reportSuccess -> silenced")
            return
        }
        // The posted work runs on the main thread; the context check skips it if the fragment has
        // been detached before it runs.
        Handler(Looper.getMainLooper()).post {
            if (context == null) return@post
            val message = resources.getString(R.string.sub_success_desc)
            val formattedMessage = message.replace("%s", "Daldalin")
            val dialog =
                AlertDialog.Builder(context, R.style.AlertDialog_AppCompat_Apptheme).create()
                    .also { dialog ->
                        dialog.setTitle(resources.getString(R.string.sub_success_title))
                        dialog.setMessage(formattedMessage)
                        dialog.setCancelable(false)
                        // dismiss here is the fragment's, so OK closes the whole subscription page
                        // along with the alert.
                        dialog.setButton(
                            AlertDialog.BUTTON_POSITIVE,
                            "OK"
                        ) { _: DialogInterface?, _: Int ->
                            dismiss()
                        }
                        // Refresh the user after the purchase; the result is not used here
                        userService.updateUser(object : UserService.IGetUser {
                            override fun userRetrieved(user: User) {
                            }

                            override fun failedGettingUser(ex: Exception) {
                            }
                        })
                    }


            // The loader is hidden even when the dialog is then skipped because the activity is
            // gone or finishing.
            loadingHelper.hideLoadView()

            if (activity != null && !requireActivity().isFinishing) {
                dialog.show()
            }
        }
    }

    /**
     * Three outcomes: "ITEM_ALREADY_OWNED" shows the already-owned message with that code
     * substituted, "uitloggen" shows nothing, and any other title, such as "BILLING_UNAVAILABLE",
     * shows the generic error with the app name substituted.
     */
    override fun reportFailure(title: String) {
        if (viewModel.silentUpdate) {
            MyLogger.instance.log(this, "reportFailure -> silenced")
            return
        }
        Handler(Looper.getMainLooper()).post {
            loadingHelper.hideLoadView()
            if (title == "ITEM_ALREADY_OWNED") {
                val msg = resources.getString(R.string.sub_iap_already_owned)
                val formattedMessage = msg.replace(
                    "%s",
                    title
                )
                AlertHelper.showValidationError(context, formattedMessage)
            } else if (title != "uitloggen") {
                val msg = resources.getString(R.string.sub_iap_error)
                val formattedMessage =
                    msg.replace("%s", getString(R.string.app_name))
                AlertHelper.showValidationError(
                    context,
                    formattedMessage
                )
            }
        }
    }

    override fun purchaseFlowUserCanceled() {
        // Logged before the silent check, so every cancel is recorded even when silenced.
        MyLogger.instance.log(this, "purchaseFlowUserCanceled")
        if (viewModel.silentUpdate) {
            MyLogger.instance.log(this, "purchaseFlowUserCanceled -> silenced")
            return
        }
        loadingHelper.hideLoadView()
    }

    /**
     * Not checked against silentUpdate and not posted to the main looper, so it runs on the
     * caller's thread. Only "ITEM_ALREADY_OWNED" produces an alert; any other error just hides the
     * loader and is logged.
     */
    override fun purchaseFlowError(error: String?) {
        loadingHelper.hideLoadView()
        MyLogger.instance.log(this, "purchaseFlowError -> $error")
        if (error == "ITEM_ALREADY_OWNED") {
            val msg = resources.getString(R.string.sub_iap_already_owned)
            val formattedMessage = msg.replace(
                "%s",
                error
            )
            AlertHelper.showValidationError(context, formattedMessage)
        }
    }

    /**
     * The dialog window exists by onStart, so it is stretched here to fill the screen in both
     * directions.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
        }
    }

    /**
     * Called through the view model's response handler to close this page.
     */
    override fun endFragment() {
        dismiss()
    }

    /**
     * Items are string resource ids, each shown as one row; a null list leaves the container
     * empty.
     */
    private fun drawUsps(items: List<Int>?) {
        binding.uspContainer.removeAllViews()
        for (usp in items.orEmpty()) {
            binding.uspContainer.addView(UpsellRow(requireContext()).also {
                it.text = getString(usp)
            })
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold a destroyed view hierarchy.
        _binding = null
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param sku Parameter 1.
         * @return A new instance of fragment SubscriptionsFragment.
         */
        @JvmStatic
        fun newInstance(sku: String?) =
            SubscriptionsFragment().apply {
                // Stores only a "sku" string, which may be null, in the fragment's arguments.
                arguments = Bundle().apply {
                    putString("sku", sku)
                }
            }
    }

}
