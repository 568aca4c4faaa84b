/*
 * Shows a full-screen upsell dialog that lists selling points and purchase options for a
 * subscription or a premium route, and passes the chosen option to the view model to buy. LiveData
 * in the view model drive the UI: changes to the type or to either product list reload content,
 * and the usps, buttons and selection redraw rows and buttons. Purchase outcomes come back through
 * the response-handler callbacks, which post their UI work to the main looper. Results reach the
 * host as a fragment result under LISTENER_KEY with "success" and "handledPurchase" flags, after
 * which the dialog dismisses.
 */
package nl.daldalin.app.ui.main.upsell

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.android.billingclient.api.ProductDetails
import dagger.hilt.android.AndroidEntryPoint
import helpers.AlertHelper
import java.text.DateFormat
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.handlers.LoadingHandler
import models.Purchase
import models.User
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentUpsellBinding
import nl.daldalin.app.ui.main.iap.InAppPurchasesViewModel
import nl.daldalin.app.ui.main.upsell.UpsellViewModel.Companion.CANCEL_BUTTON
import nl.daldalin.app.ui.main.upsell.UpsellViewModel.UpsellButtonData
import nl.daldalin.app.ui.main.upsell.UpsellViewModel.UpsellType
import services.AnalyticsService
import services.api.User.UserService
import utils.MyLogger

@AndroidEntryPoint
class UpsellFragment : Hilt_UpsellFragment(), InAppPurchasesViewModel.IProductResponseHandler {
    companion object {
        /**
         * finish publishes its result under this key on the activity's fragment manager, so a
         * listener must register with the same key.
         */
        val LISTENER_KEY = "ON_UPSELL_FRAGMENT_RESULT"

        /**
         * Puts the type into the fragment's arguments under the key "type".
         */
        fun newInstance(type: UpsellType): UpsellFragment {
            val fragment = UpsellFragment();
            fragment.arguments = bundleOf(
                "type" to type
            )
            return fragment
        }
    }

    @Inject
    lateinit var loadingHelper: LoadingHandler

    private val GA = AnalyticsService.getInstance();
    lateinit var binding: FragmentUpsellBinding;
    val viewmodel: UpsellViewModel by viewModels();
    val args: UpsellFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // STYLE_NO_FRAME drops the dialog frame, and onStart then stretches the window to fill the
        // screen.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_PopupOverlay)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUpsellBinding.inflate(inflater, container, false)
        // The type is set before the observer is attached, and the observer still receives this
        // value once the view lifecycle is active. That first delivery loads content and logs the
        // open event.
        viewmodel.type.value = args.type;

        // Each type change reloads content and sets the title for the two known types. Any other
        // type keeps the layout's title. An analytics event with the type's raw value is logged.
        viewmodel.type.observe(viewLifecycleOwner) {
            viewmodel.loadContent();

            if (it == UpsellType.Subscription) {
                binding.titleTextView.text = getString(R.string.upsell_subscription_title);
            } else if (it == UpsellType.PremiumRoute) {
                binding.titleTextView.text = getString(R.string.upsell_premium_title);
            }

            GA.logEvent(
                "subscription_page_opened",
                "iap",
                null,
                it.raw
            );
        }

        // Registers this fragment for purchase callbacks before products load, so the overrides
        // below can be reached.
        viewmodel.responseHandler = this;

        // Products load on the IO dispatcher. Their results arrive through the two product
        // observers below, each of which reloads content.
        lifecycleScope.launch(Dispatchers.IO) {
            viewmodel.loadProducts();
        };

        viewmodel.consumableProducts.observe(viewLifecycleOwner) {
            viewmodel.loadContent();
        }
        viewmodel.subscriptionProducts.observe(viewLifecycleOwner) {
            viewmodel.loadContent();
        }

        binding.btnRestore.setOnClickListener {
            viewmodel.restorePurchases();
        }

        viewmodel.usps.observe(viewLifecycleOwner) {
            drawUsps(it);
        }

        viewmodel.buttons.observe(viewLifecycleOwner) {
            drawButtons(it);
        }

        // A new selection redraws the current buttons so that the selected state follows the
        // matching tag.
        viewmodel.selected.observe(viewLifecycleOwner) {
            viewmodel.buttons.value?.let { buttons -> drawButtons(buttons); }
        }

        // Closing hides the loading overlay and dismisses without publishing a fragment result.
        binding.buttonClose.setOnClickListener {
            GA.logEvent("subscription_page_dismissed", "iap");
            this.loadingHelper.hideLoadView()
            this.dismiss();
        }

        binding.buttonSubmit.setOnClickListener {
            handleAction(viewmodel.selected.value);
        }

        return binding.root;
    }

    /**
     * A selection tagged CANCEL_BUTTON dismisses with no result. A selection with a sku starts a
     * purchase on the activity. Anything else, including no selection, finishes with success true
     * and handledPurchase false.
     */
    private fun handleAction(value: UpsellButtonData?) {
        if (value != null && value.tag != null && value.tag == CANCEL_BUTTON) {
            dismiss();
            return;
        }

        val sku = value?.sku;
        if (sku != null) {
            val activity = requireActivity()
            viewmodel.purchaseProduct(sku, activity);
        } else {
            finish(true, false);
        }
    }

    /**
     * Rebuilds every button from scratch, and a null list just clears the container. Selection is
     * matched by tag. With no selection, selected?.tag is null, so any button whose tag is null is
     * drawn as selected.
     */
    private fun drawButtons(buttonData: List<UpsellButtonData>?) {
        binding.buttonContainer.removeAllViews();
        for (data in buttonData ?: mutableListOf()) {
            val button = UpsellButton(requireContext());
            button.setup(data);
            button.isSelected = viewmodel.selected.value?.tag == data.tag

            // A tap only updates selected, and the selected observer then redraws the buttons.
            button.setOnClickListener {
                viewmodel.selected.value = data;
            }

            binding.buttonContainer.addView(button);
        }
    }

    /**
     * Each item is a string resource id that becomes one row. A null list leaves the container
     * empty.
     */
    private fun drawUsps(items: List<Int>?) {
        binding.uspContainer.removeAllViews();

        for (item in items ?: mutableListOf()) {
            val row = UpsellRow(requireContext());
            row.text = getString(item);

            binding.uspContainer.addView(row);
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Sends both booleans in a bundle under LISTENER_KEY, then dismisses the dialog.
     */
    private fun finish(success: Boolean, handled: Boolean) {
        requireActivity().supportFragmentManager.setFragmentResult(
            LISTENER_KEY,
            bundleOf("success" to success, "handledPurchase" to handled)
        );

        this.dismiss();
    }

    /**
     * The positive button buys the product through the callback, and the negative button calls
     * doNothing. The dialog does not block: the finish launched below runs right away, so success
     * and handled are both published as true whichever button is later pressed.
     */
    override fun confirmProductExtend(user: User, purchase: Purchase?, product: ProductDetails, callback: InAppPurchasesViewModel.IPerformPurchase) {
        val dialogBuilder = AlertDialog.Builder(context, R.style.AlertDialog_AppCompat_Apptheme);
        var description = resources.getString(R.string.sub_extend_desc);
        // The first "%s" placeholder becomes the subscription end date in the default locale's
        // date style.
        description = description.replace("%s", DateFormat.getDateInstance().format(user.subscription_valid_until));

        dialogBuilder.apply {
            setTitle(this@UpsellFragment.resources.getString(R.string.sub_lifetime_title))
            setMessage(description)
            setCancelable(false)
            setPositiveButton(this@UpsellFragment.resources.getString(R.string.sub_extend_btn),
                DialogInterface.OnClickListener { _, _ ->
                    callback.doPurchase(product);
                })
            setNegativeButton(this@UpsellFragment.resources.getString(R.string.cancel),
                DialogInterface.OnClickListener { _, _ ->
                    callback.doNothing();
                })
        }.create().show()

        lifecycleScope.launch(Dispatchers.Main) {
            this@UpsellFragment.finish(true, true);
        }
    }

    override fun endFragment() {
        this.dismiss();
    }

    override fun reportSuccess() {
        // When silentUpdate is set, no dialog, overlay change or fragment result happens.
        if (viewmodel.silentUpdate) {
            MyLogger.instance.log(this, "reportSuccess -> silenced");
            return;
        }

        Handler(Looper.getMainLooper()).post {
            // The posted block can run after the fragment loses its context. In that case it stops
            // before building any UI.
            if (this.context == null) {
                return@post;
            }


            val dialogBuilder = AlertDialog.Builder(context, R.style.AlertDialog_AppCompat_Apptheme);
            var description = resources.getString(R.string.sub_success_desc);
            description = description.replace("%s", "Daldalin");

            dialogBuilder.apply {
                setTitle(this@UpsellFragment.resources.getString(R.string.sub_success_title))
                setMessage(description)
                setCancelable(false)
                setPositiveButton("OK",
                    DialogInterface.OnClickListener { _, _ ->
                        this@UpsellFragment.dismiss();
                    })
            }.create().show()

            // Refreshes the user through UserService. Both callbacks are empty, so success and
            // failure are both ignored here.
            UserService().updateUser(object : UserService.IGetUser {
                override fun userRetrieved(user: User) {
                }
                override fun failedGettingUser(ex: Exception) {
                }
            });

            loadingHelper.hideLoadView()

            // Publishes success and handled as true and dismisses at once, without waiting for the
            // OK button.
            finish(true, true);
        }
    }

    /**
     * Hides the loading overlay, and for "ITEM_ALREADY_OWNED" shows the already-owned message with
     * the title inserted. "uitloggen" shows nothing, and any other title shows the generic error
     * with the app name. No fragment result is published, and the dialog stays open.
     */
    override fun reportFailure(title: String) {
        if (viewmodel.silentUpdate) {
            MyLogger.instance.log(this, "reportFailure -> silenced");
            return;
        }
        Handler(Looper.getMainLooper()).post {
            loadingHelper.hideLoadView()

            if (title == "ITEM_ALREADY_OWNED") {
                var msg = resources.getString(R.string.sub_iap_already_owned);
                AlertHelper.showValidationError(
                    context,
                    msg.replace("%s", title)
                );
            } else if (title != "uitloggen") {
                var msg = resources.getString(R.string.sub_iap_error);
                AlertHelper.showValidationError(
                    context,
                    msg.replace("%s", getString(R.string.app_name))
                );
            }
        }
    }
}
