// Stand-in for com.android.billingclient.api.BillingClient (Play Billing 5.1): a store that connects, lists the asked products with prices, holds no purchases (unpaid) and ends every purchase flow as cancelled; only test code can put a purchase in.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every listener is called on the main looper, posted, as the real client calls them on the UI
 * thread. Prices are in euros: an in-app product costs 4.99, a subscription 9.99 a month, the
 * year subscription 59.99 a year.
 */
public class BillingClient {
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static final String CURRENCY = "EUR";
    private static final double IN_APP_PRICE = 4.99;
    private static final double SUBSCRIPTION_PRICE = 9.99;
    private static final String YEAR_SUBSCRIPTION = "nl.daldalin.app.subscription";
    private static final double YEAR_SUBSCRIPTION_PRICE = 59.99;

    /**
     * The user's purchases, product id to the purchase and to its product type: empty, as nothing
     * here sells; only test code (src/test) puts one in.
     */
    static final Map<String, Purchase> purchased = new LinkedHashMap<>();
    static final Map<String, String> purchasedTypes = new LinkedHashMap<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    // =========================== connection ===========================

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Ready at once with OK and no connection made, unlike the real client, which binds to the
        // Play Store service and can fail or disconnect.
        ready = true;
        BillingResult ok = result(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onBillingSetupFinished(ok));
    }

    // =========================== queries ===========================

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            BillingResult disconnected = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
            mainHandler.post(() -> listener.onProductDetailsResponse(disconnected, new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            // Any id asked for gets details at the fixed prices, unlike the real client, which
            // leaves out products not set up in the Play Console.
            details.add(detailsFor(product.getProductId(), product.getProductType()));
        }
        BillingResult ok = result(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onProductDetailsResponse(ok, details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            BillingResult disconnected = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
            mainHandler.post(() -> listener.onQueryPurchasesResponse(disconnected, new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        synchronized (purchased) {
            for (Map.Entry<String, Purchase> entry : purchased.entrySet()) {
                if (params.getProductType().equals(purchasedTypes.get(entry.getKey()))) purchases.add(entry.getValue());
            }
        }
        BillingResult ok = result(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onQueryPurchasesResponse(ok, purchases));
    }

    // =========================== purchases ===========================

    /**
     * Ends through the PurchasesUpdatedListener: with USER_CANCELED and no purchases, unless
     * the user already holds the first product.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        Purchase purchase;
        synchronized (purchased) {
            purchase = purchased.get(productId);
        }
        if (purchase != null) {
            BillingResult ok = result(BillingResponseCode.OK, "");
            List<Purchase> purchases = Collections.singletonList(purchase);
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(ok, purchases));
        } else {
            BillingResult canceled = result(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow.");
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(canceled, null));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // No readiness check, unlike the real client, which answers SERVICE_DISCONNECTED when not
        // connected.
        BillingResult answer = ownsToken(params.getPurchaseToken())
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // As in acknowledgePurchase, a client that is not connected is not turned away here.
        String token = params.getPurchaseToken();
        boolean owned;
        synchronized (purchased) {
            owned = ownsToken(token);
            for (Map.Entry<String, Purchase> entry : new ArrayList<>(purchased.entrySet())) {
                if (entry.getValue().getPurchaseToken().equals(token)) {
                    purchased.remove(entry.getKey());
                    purchasedTypes.remove(entry.getKey());
                }
            }
        }
        BillingResult answer = owned
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        mainHandler.post(() -> listener.onConsumeResponse(answer, token));
    }

    // =========================== helpers ===========================

    private static boolean ownsToken(String token) {
        synchronized (purchased) {
            for (Purchase purchase : purchased.values()) {
                if (purchase.getPurchaseToken().equals(token)) return true;
            }
        }
        return false;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static ProductDetails detailsFor(String productId, String productType) {
        if (ProductType.SUBS.equals(productType)) {
            boolean yearly = YEAR_SUBSCRIPTION.equals(productId);
            ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(
                    formatPrice(yearly ? YEAR_SUBSCRIPTION_PRICE : SUBSCRIPTION_PRICE), CURRENCY, yearly ? "P1Y" : "P1M");
            ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(
                    "offer-token-" + productId, new ProductDetails.PricingPhases(Collections.singletonList(phase)));
            return new ProductDetails(productId, productType, null, Collections.singletonList(offer));
        }
        return new ProductDetails(productId, productType,
                new ProductDetails.OneTimePurchaseOfferDetails(formatPrice(IN_APP_PRICE), CURRENCY), null);
    }

    /**
     * Formatted for the default locale, as the store formats prices for the user's locale.
     */
    private static String formatPrice(double amount) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(CURRENCY));
        return format.format(amount);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        /**
         * The context is only checked for null and then dropped; the real client uses it to reach
         * the Play Store.
         */
        private Builder(Context context) {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (!pendingPurchasesEnabled) throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}
