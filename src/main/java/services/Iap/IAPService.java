/*
 * Wraps the Play Billing client to list products, run the purchase flow and send finished
 * purchases to the app server. Every billing call goes through connect, which reuses a ready
 * connection or opens one before running the given listener. Purchase results arrive in
 * onPurchasesUpdated, which logs analytics and passes each purchase to handlePurchase. That method
 * consumes or acknowledges the purchase, and storePurchase then posts it to the server on a new
 * thread. The outcome reaches the single IOnPurchaseFlowListener held in the callback field, and
 * purchase refuses to start until it is set. ProductListing supplies the product ids, types,
 * durations and consumable flags the queries and decisions rely on.
 */
package services.Iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import repository.PurchaseRepository;

import services.AnalyticsService;
import services.api.clients.ApiClient;
import services.api.clients.AuthenticatedAppsmederijClient;

import utils.MyLogger;

public class IAPService implements PurchasesUpdatedListener {

    public static final String PURCHASE_WAS_PROCESSED = "purchase_was_processed";
    protected BillingClient billingClient;
    protected AuthenticatedAppsmederijClient client;
    protected ProductListing productListing;
    /**
     * Optional receiver of purchase outcomes. Every report checks it for null, except purchase,
     * which throws instead of starting without it.
     */
    protected IOnPurchaseFlowListener callback;
    protected Context context;
    /**
     * Set when billing setup finishes and cleared on disconnect. connect reuses the connection
     * only when this flag and billingClient.isReady() both hold.
     */
    private boolean connected;

    private PurchaseRepository purchaseRepository;

    public IAPService(Context context) {
        client = new AuthenticatedAppsmederijClient();

        this.context = context;

        productListing = new ProductListing();

        purchaseRepository = new PurchaseRepository();

        // The service registers itself as the listener, so the result of every launched purchase
        // flow lands in onPurchasesUpdated. enablePendingPurchases lets the store report purchases
        // still awaiting payment, which handlePurchase ignores until their state is PURCHASED.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    public void setCallback(IOnPurchaseFlowListener callback) {
        this.callback = callback;
    }

    public ProductListing getProductListing() {
        return productListing;
    }

    /**
     * Runs the listener at once when already connected. Otherwise the listener runs later, from
     * the setup callback, after a new connection has been started.
     */
    public void connect(IOnConnectedListener connected) {
        if (billingClient.isReady() && this.connected) {
            connected.connected();
            return;
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                IAPService.this.connected = true;
                connected.connected();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared here, so the next connect call sees it false and starts
                // a new connection.
                IAPService.this.connected = false;
            }
        });
    }

    /**
     * Queries one-time products first and subscriptions only after those return. Both go into the
     * same list, so the caller gets one combined, duration-sorted result. A failure in the first
     * query stops the chain and goes straight to the caller.
     */
    public void getProducts(IOnGetProductsListener callback) {
        List<ProductDetails> products = new ArrayList<>();

        getProductsOfType(BillingClient.ProductType.INAPP, new IOnGetProductsListener() {
            @Override
            public void productsFetched(List<ProductDetails> newProducts) {
                // A null list from the store adds nothing, so the caller still receives the other
                // type's products.
                if (newProducts != null) {
                    products.addAll(newProducts);
                }

                getProductsOfType(BillingClient.ProductType.SUBS, new IOnGetProductsListener() {
                    @Override
                    public void productsFetched(List<ProductDetails> newProducts) {
                        if (newProducts != null) {
                            products.addAll(newProducts);
                        }

                        callback.productsFetched(sortByDuration(products));
                    }

                    @Override
                    public void productsFetchingFailed(Exception e) {
                        callback.productsFetchingFailed(e);
                    }
                });
            }

            @Override
            public void productsFetchingFailed(Exception e) {
                callback.productsFetchingFailed(e);
            }
        });
    }

    /**
     * Looks up a single product by id and type without consulting ProductListing. Exceptions
     * thrown while building the query are reported through productsFetchingFailed.
     */
    public void getProduct(String productId, String productType, IOnGetProductsListener callback) {
        connect(() -> {
            try {
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                products.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(productType)
                                .build()
                );

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(products)
                                .build();

                // Fetch product details
                billingClient.queryProductDetailsAsync(
                        queryProductDetailsParams, (billingResult, productDetailsList) -> {
                            callback.productsFetched(productDetailsList);
                        }
                );
            } catch (Exception e) {
                callback.productsFetchingFailed(e);
            }
        });
    }

    /**
     * Sorts in place and returns the same list, shortest duration first. Comparing a 12-month item
     * with a 1-month item returns 1, so the 12-month item moves after it. Products that
     * ProductListing does not know compare as equal.
     */
    private List<ProductDetails> sortByDuration(List<ProductDetails> products) {
        Collections.sort(products, (itemOne, itemTwo) -> {
            ProductListing.ProductDescription itemOneProductDescription = productListing.get(itemOne);
            ProductListing.ProductDescription itemTwoProductDescription = productListing.get(itemTwo);
            if (itemOneProductDescription == null || itemTwoProductDescription == null) {
                return 0;
            }
            if (itemOneProductDescription.totalMonths > itemTwoProductDescription.totalMonths) {
                return 1;
            }
            return -1;
        });

        return products;
    }

    /**
     * Builds one query from every ProductListing entry of the given type, using each entry's sku
     * and skuType.
     */
    public void getProductsOfType(String type, IOnGetProductsListener callback) {
        connect(() -> {
            try {
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (ProductListing.ProductDescription productDescription : productListing.getProducts(type)) {
                    products.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productDescription.sku)
                                    .setProductType(productDescription.skuType)
                                    .build()
                    );
                }

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(products)
                                .build();

                // Fetch product details
                billingClient.queryProductDetailsAsync(
                        queryProductDetailsParams, (billingResult, productDetailsList) -> {
                            callback.productsFetched(productDetailsList);
                        }
                );
            } catch (Exception e) {
                callback.productsFetchingFailed(e);
            }
        });
    }

    /**
     * Called by the billing client after a purchase flow ends. Each response code gets its own
     * analytics event and listener call.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        MyLogger.instance.log(this, "onPurchasesUpdated: " + billingResult.getDebugMessage());

        // Determine if the purchase was success
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Log success analytics event
            for (Purchase purchase : purchases) {
                // Logs one success event per SKU, so a purchase holding two SKUs logs two events
                // but is handled once.
                for (String sku : purchase.getSkus()) {

                    AnalyticsService.getInstance().logEvent(
                            "iap_purchase_succes",
                            "iap",
                            sku,
                            null);
                }

                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Log cancellation analytics event
            AnalyticsService.getInstance().logEvent(
                    "iap_purchase_cancel",
                    "iap",
                    null,
                    billingResult.getDebugMessage());

            if (callback != null) callback.purchaseFlowUserCanceled();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item reaches the listener as an error with the fixed text
            // ITEM_ALREADY_OWNED, not the store's debug message.
            if (callback != null) callback.purchaseFlowError("ITEM_ALREADY_OWNED");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
            // Log failure analytics event
            AnalyticsService.getInstance().logEvent(
                    "iap_purchase_failed",
                    "iap",
                    null,
                    billingResult.getDebugMessage());

            if (callback != null) callback.purchaseFlowUserCanceled();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            // Log developer error analytics event
            AnalyticsService.getInstance().logEvent(
                    "iap_purchase_failed",
                    "iap",
                    "developer_error",
                    billingResult.getDebugMessage());

            if (callback != null) callback.purchaseFlowUserCanceled();
        } else {
            // Any response code not matched above is passed through with the store's debug
            // message.
            if (callback != null) callback.purchaseFlowError(billingResult.getDebugMessage());
        }
    }

    /**
     * Shared by new purchases and by those found in handlePendingPurchases. Only the first SKU
     * decides whether to consume or acknowledge. In both branches storePurchase runs from the
     * completion callback, after the store has answered.
     */
    protected void handlePurchase(Purchase purchase) {
        if (purchase.getSkus().size() == 0) {
            return;
        }
        for (String sku : purchase.getSkus()) {
            MyLogger.instance.log(this, "User got " + sku);
        }

        // Purchases still pending stop here, so nothing is acknowledged or stored for them yet.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            MyLogger.instance.log(this, "Got purchase which did not finish");
            return;
        }

        // An unknown SKU yields null and falls into the acknowledge branch below.
        ProductListing.ProductDescription product = productListing.get(purchase.getSkus().get(0));

        // If the purchase is a consumable.
        if (product != null && product.mustConsume) {
            consumePurchase(purchase, () -> {
                storePurchase(purchase);
            });
        } else {
            // Acknowledge the purchase
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    billingResult -> {
                        MyLogger.instance.log(this, "acknowledgePurchase:" + billingResult.getDebugMessage());
                        MyLogger.instance.log(this, "acknowledgePurchase:" + billingResult.getResponseCode());
                        // Runs whatever response code the acknowledgement returns; the two log
                        // lines above record that code.
                        storePurchase(purchase);
                    }
            );
        }
    }

    /**
     * Sends one purchase query per type from ProductListing.getSkuTypeList and runs handlePurchase
     * on each purchase returned. The optional callback fires once per finished query, so two types
     * mean two calls.
     */
    public void handlePendingPurchases(IOnPendingPurchaseUpdate pendingCallback) {
        connect(() -> {
            for (String skuType : productListing.getSkuTypeList()) {
                MyLogger.instance.log(this, "handlePendingPurchases: " + skuType);

                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(skuType).build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                // Handle the success of the query.
                                MyLogger.instance.log(this, "handlePendingPurchases: got " + purchases.size());

                                for (Purchase purchase : purchases) {
                                    handlePurchase(purchase);
                                }

                                if (pendingCallback != null) {
                                    // Delivered on the main thread 4000 ms after the query
                                    // returns. By then the storePurchase work started above has
                                    // been launched but may not have finished.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> pendingCallback.updated(), 4000);
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * Blocks the calling thread on the server call for up to 10 minutes, then parses the reply as
     * JSON. It returns null on a timeout, a failed call or a reply that is not valid JSON.
     */
    public JSONObject verifyPurchase(String packageName, String purchaseToken) {
        Future<String> tokenSentToServer = client.makeSyncCall("/app/in_app_purchase/verifyreceipt", 1, new ApiClient.VolleyParameterSupplier() {
            @Override
            public Map<String, String> getParams() {
                return null;
            }
        });
        try {
            String authToken = tokenSentToServer.get(10, TimeUnit.MINUTES);

            return new JSONObject(authToken);
        } catch (Exception e) {
            MyLogger.instance.log(this, e);
        }

        return null;
    }

    /**
     * Maps the known product ids to their billing type; any other id returns null.
     */
    public String getTypeForSku(String sku) {
        return switch (sku) {
            case "nl.daldalin.app.premiumroute" -> BillingClient.ProductType.INAPP;
            case "nl.daldalin.app.1monthsubscription",
                    "nl.daldalin.app.subscription",
                    "nl.daldalin.app.lifetime",
                    "nl.daldalin.app.android.lifetime" -> BillingClient.ProductType.SUBS;
            default -> null;
        };
    }

    /**
     * Posts the purchase to the server on a new thread and reports the parsed server record, or an
     * error, to the callback field.
     */
    protected void storePurchase(Purchase purchase) {
        // Log the event of processing the purchase
        AnalyticsService.getInstance().logEvent(
                "iap_process_purchase",
                "iap",
                null,
                null);

        MyLogger.instance.log(this, "storePurchase...");

        new Thread(() -> {
            client.makeCall("/app/in_app_purchase/purchase", 1, new ApiClient.IVolleyResponseListener() {
                @Override
                public void onError(Exception exception) {
                    // With no listener set, the server call still happens but its result is
                    // dropped. The same check in onResponse skips the success and failure
                    // analytics as well.
                    if (callback == null) return;

                    callback.purchaseFlowError(exception.getLocalizedMessage());
                }

                @Override
                public void onResponse(String result) {
                    if (callback == null) return;

                    // This is the app's own models.Purchase, parsed from the server reply, not the
                    // billing library's Purchase.
                    models.Purchase purchase = models.Purchase.fromJson(result);
                    // A reply that fromJson cannot turn into a purchase is reported as a failure.
                    if (purchase == null) {

                        AnalyticsService.getInstance().logEvent(
                                "iap_process_purchase_failed",
                                "iap",
                                null,
                                "Unknown server response");

                        callback.purchaseFlowError("Unknown serverresponse");
                        return;
                    }

                    AnalyticsService.getInstance().logEvent(
                            "iap_process_purchase_success",
                            "iap",
                            null,
                            purchase.product_id);

                    callback.purchaseFlowPurchase(purchase);
                }

                @Override
                public Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    // Only the first SKU is sent, and the purchase token serves as both
                    // transaction_id and receipt.
                    String productId = purchase.getSkus().get(0);
                    params.put("content-type", "x-www-form-urlencoded");
                    params.put("product_id", productId);
                    params.put("transaction_id", purchase.getPurchaseToken());
                    params.put("platform", "android");
                    params.put("receipt", purchase.getPurchaseToken());

                    return params;
                }
            });
        }).start();
    }

    /**
     * Opens the store's purchase screen. The result does not come back from this method; it
     * arrives through onPurchasesUpdated and then the callback field, so a missing callback throws
     * before anything is launched.
     */
    public void purchase(Activity activity, ProductDetails product) throws Exception {
        if (callback == null) throw new Exception("Callback cannot be null");

        MyLogger.instance.log(this, "Purchasing " + product.getProductId());

        List<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();

        BillingFlowParams.ProductDetailsParams.Builder productBuilder =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(product);

        // Subscriptions need an offer token in the flow params, while one-time products are sent
        // without one.
        if (product.getProductType().equals(BillingClient.ProductType.SUBS)) {

            productBuilder.setOfferToken(getOfferToken(product));
        }

        productList.add(
                productBuilder.build()
        );

        // The params are built before connecting, so only the launch waits for the billing
        // connection.
        connect(() -> {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productList)
                    .build();

            billingClient.launchBillingFlow(activity, billingFlowParams);
        });
    }

    /**
     * Always takes the first offer the store lists for the subscription.
     */
    private String getOfferToken(ProductDetails product) {
        return product.getSubscriptionOfferDetails().get(0).getOfferToken();
    }

    /**
     * The callback parameter hides the callback field. handlePurchase passes storePurchase in
     * here, and it runs once the consume request returns, whatever its result.
     */
    protected void consumePurchase(Purchase purchase, IOnConnectedListener callback) {
        for (String sku : purchase.getSkus()) {
            MyLogger.instance.log(this, "Consuming purchase: " + sku);
        }

        connect(() -> {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.consumeAsync(consumeParams,
                    (billingResult, outToken) -> {
                        for (String sku : purchase.getSkus()) {
                            MyLogger.instance.log(this, "Consuming status: " + sku);
                        }

                        callback.connected();
                    }
            );
        });
    }

    /**
     * Receives the outcome of a purchase flow: from the response-code checks in onPurchasesUpdated
     * and from the server reply in storePurchase.
     */
    public interface IOnPurchaseFlowListener {
        void purchaseFlowUserCanceled();

        void purchaseFlowError(String debugMessage);

        void purchaseFlowPurchase(models.Purchase purchase);
    }

    public interface IOnStorePurchase {
        void purchaseFlowUserCanceled();

        void purchaseFlowError(String debugMessage);

        void purchaseFlowPurchase(Purchase purchase);
    }

    /**
     * Used both by the chained two-type getProducts and by single-type queries.
     */
    public interface IOnGetProductsListener {
        void productsFetched(List<ProductDetails> products);

        void productsFetchingFailed(Exception e);
    }

    /**
     * Besides signalling a ready connection, consumePurchase also uses it as a plain completion
     * callback.
     */
    public interface IOnConnectedListener {
        void connected();
    }

    public interface IOnPendingPurchaseUpdate {
        void updated();
    }
}
