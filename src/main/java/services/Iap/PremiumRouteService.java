/*
 * Sells and unlocks premium routes. It buys one consumable store product for a chosen route, keeps
 * a local record of each unlocked route, and exchanges those records with the backend. A purchase
 * starts in purchase(), which saves the route and the caller's callback in instance fields. It
 * then passes through handlePurchase (consume or acknowledge) and storePremiumPurchase (local
 * insert, then a server upload on a background thread). It ends in one of the purchaseFlow*
 * methods, which answer the caller and clear both fields. Vouchers and server syncs write to the
 * same repository, and userHasAccessTo and updateUnlockStateIn read from it.
 */
package services.Iap;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.volley.Request;

import helpers.interfaces.ICallback;
import helpers.interfaces.ICallbackResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.PremiumRoute;
import models.Voucher;
import models.route.Route;

import nl.daldalin.app.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import repository.PremiumRouteRepository;

import services.AnalyticsService;
import services.SubscriptionService;
import services.api.User.UserService;
import services.api.clients.ApiClient;
import services.api.clients.AppsmederijClient;
import services.api.clients.AuthenticatedAppsmederijClient;

import utils.ArrayUtil;
import utils.MyLogger;

public class PremiumRouteService extends IAPService implements IAPService.IOnPurchaseFlowListener {
    private final PremiumRouteRepository premiumRouteRepository = new PremiumRouteRepository();
    private final AuthenticatedAppsmederijClient client = new AuthenticatedAppsmederijClient();
    private final AppsmederijClient guestClient = new AppsmederijClient();
    /**
     * These two fields hold the purchase in flight. purchase() sets them and every purchaseFlow*
     * method resets them to null, so starting a second purchase before the first ends replaces
     * them.
     */
    private ICallbackResponse<PremiumRoute> purchaseCallback;
    private Route purchasingRoute;
    /**
     * Created on the first getInstance call, using the application context rather than an
     * activity.
     */
    private static PremiumRouteService _instance;
    /**
     * Filled asynchronously by loadProduct and null until the store answers. While it is null,
     * purchase() refuses to buy for a route.
     */
    public ProductDetails defaultProduct;

    public static PremiumRouteService getInstance() {
        if (_instance == null) {
            _instance = new PremiumRouteService(MyApplication.getAppContext());
        }
        return _instance;
    }

    public PremiumRouteService(Context context) {
        super(context);
        // Registers this service as the purchase flow listener, so the store outcomes reach the
        // purchaseFlow* methods below.
        setCallback(this);
    }

    /**
     * Needs loadProduct to have finished. With a route but no loaded product it returns without
     * starting a flow and without calling the callback. When route is null the guard does not
     * apply.
     */
    public void purchase(Activity activity, Route route, ICallbackResponse<PremiumRoute> callback) throws Exception {
        if (defaultProduct == null && route != null) {
            // We are trying to purchase a route, while the default product has not been loaded.
            return;
        }
        this.purchaseCallback = callback;
        this.purchasingRoute = route;
        purchase(activity, defaultProduct);
    }

    /**
     * Redeems a voucher code with the backend. It uses the authenticated client when a user is
     * logged in and the guest client otherwise, so guests can redeem codes too.
     */
    public void SubmitPremiumRouteCode(String code, ICallbackResponse<Voucher> callback) {
        AppsmederijClient client;
        UserService userService = new UserService();
        if (userService.loggedIn()) {
            client = this.client;
        } else {
            client = guestClient;
        }

        client.makeCall("/vouchers/redeem", Request.Method.POST, new ApiClient.VolleyParameterSupplier() {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                return params;
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // A null callback returns before parsing, so the voucher's route is not stored in
                // that case either.
                if (callback == null) {
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    Voucher voucher = Voucher.Companion.fromJson(json.getString("voucher"));
                    // The route is stored locally first. Logged-in users then run a full sync so
                    // the account learns of it, and only after that does the caller get the
                    // voucher. A null voucher ends here with neither accept nor reject.
                    if (voucher != null) {
                        // Store vouchers
                        storeRoutePurchase(voucher.toRoutePurchase());
                        if (userService.loggedIn()) syncPurchasedRoutes();

                        callback.accept(voucher);
                    }
                } catch (JSONException e) {
                    // Malformed JSON becomes an unchecked exception instead of a callback.reject
                    // call.
                    throw new RuntimeException(e);
                }

            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                callback.reject(e);
            }
        });
    }

    /**
     * Checks in this order: a null route is never accessible, a non-premium route always is, an
     * active subscription unlocks everything, and otherwise a stored purchase for the route id is
     * needed. Repository failures are logged and count as no access.
     */
    public boolean userHasAccessTo(Route route) {
        if (route == null) return false;
        if (!route.isPremium()) return true;

        if (new SubscriptionService().hasActiveSubscription()) return true;

        try {
            PremiumRoute premiumRoute = premiumRouteRepository.getByRouteId(route.id);
            return premiumRoute != null;
        } catch (Exception ex) {
            MyLogger.instance.log(this, ex);
        }

        return false;
    }

    /**
     * Runs only for logged-in users. It first pulls the server's purchases into the repository,
     * then posts every local record back, so records stored while logged out reach the account.
     */
    public void syncPurchasedRoutes() {
        UserService userService = new UserService();
        if (!userService.loggedIn()) return;

        fetchPurchasedRoutes(() -> {
            List<PremiumRoute> routes = premiumRouteRepository.all();
            // Nothing is posted when the repository is still empty after the pull.
            if (routes.size() == 0) return;

            client.makeCall("/premiumroutes/sync", Request.Method.POST, new ApiClient.IVolleyResponseListener() {
                @Override
                public void onError(Exception e) {
                    MyLogger.instance.log(this, e);
                }

                @Override
                public void onResponse(String response) {
                    MyLogger.instance.log(this, response);
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    // Fields go out as indexed form arrays. For two routes this gives route_ids[0]
                    // and route_ids[1], and likewise for the other keys. A missing transaction id
                    // or receipt is sent as an empty string, and a missing platform is sent as
                    // android.
                    for (int i = 0; i < routes.size(); i++) {
                        params.put("route_ids[" + i + "]", routes.get(i).getRoute_id());
                        params.put("transaction_ids[" + i + "]", routes.get(i).getTransaction_id() != null ? routes.get(i).getTransaction_id() : "");
                        params.put("receipts[" + i + "]", routes.get(i).getReceipt() != null ? routes.get(i).getReceipt() : "");
                        params.put("platform[" + i + "]", routes.get(i).getPlatform() != null ? routes.get(i).getPlatform() : "android");
                    }

                    return params;
                }
            });
        });
    }

    /**
     * Inserts each entry of the response's data array into the repository, then runs callback. On
     * a network error it only logs, and callback never runs, so a sync stops there without
     * posting.
     */
    public void fetchPurchasedRoutes(ICallback callback) {
        client.makeCall("/premiumroutes/get", Request.Method.GET, new ApiClient.VolleyResponseListener() {
            @Override
            public void onError(Exception e) {
                MyLogger.instance.log(this, e);
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        storeRoutePurchase(PremiumRoute.fromJson(array.getString(i)));
                    }

                    callback.accept();
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public void loadProduct() {
        // Asks the store for the single consumable route product and keeps the first result as
        // defaultProduct.
        getProduct(ProductListing.FNW_PREMIUM_ROUTE_CONSUMABLE, BillingClient.SkuType.INAPP, new IAPService.IOnGetProductsListener() {
            @Override
            public void productsFetched(List<ProductDetails> products) {
                defaultProduct = products.get(0);
            }

            @Override
            public void productsFetchingFailed(Exception e) {
                MyLogger.instance.log(this, e);
            }
        });
    }

    private void storeRoutePurchase(PremiumRoute premiumRoute) {
        premiumRouteRepository.insert(premiumRoute);
    }

    /**
     * The first SKU decides how the purchase is handled. Pending or otherwise unfinished purchases
     * are logged and left alone.
     */
    @Override
    protected void handlePurchase(Purchase purchase) {
        if (purchase.getSkus().size() == 0) return;
        for (String s : purchase.getSkus()) {
            MyLogger.instance.log(this, "User got " + s);
        }
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            MyLogger.instance.log(this, "Got purchase which did not finish");
            return;
        }

        // Check if consumable
        ProductListing.ProductDescription product = productListing.get(purchase.getSkus().get(0));
        if (product != null && product.mustConsume) {
            // Consume the purchase, so it can be bought again.
            consumePurchase(purchase, () -> {
                storePremiumPurchase(purchase, () -> {
                });
            });
            return;
        } else {
            // Acknowledge the purchase.
            var acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // The purchase is stored whatever response code the acknowledgement returns. With a
            // null done callback, a guest purchase on this path is stored but storePremiumPurchase
            // does not call purchaseFlowPurchase.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                MyLogger.instance.log(this, "acknowledgePurchase:" + billingResult.getDebugMessage());
                MyLogger.instance.log(this, "acknowledgePurchase:" + billingResult.getResponseCode());

                storePremiumPurchase(purchase, null);
            });
        }
    }

    /**
     * Requires purchasingRoute to have been set by purchase(). The unlock is recorded locally
     * before anything else, with the purchase token used as both transaction id and receipt, so
     * access does not depend on the upload. Guests stop after that. For logged-in users the
     * purchase is posted on a new thread, and the server's reply goes to the inherited flow
     * listener.
     */
    protected void storePremiumPurchase(Purchase purchase, ICallback doneCallback) {
        storeRoutePurchase(new PremiumRoute(null, purchasingRoute.id, new Date(), purchase.getPurchaseToken(), purchase.getPurchaseToken(), "android"));

        if (!new UserService().loggedIn()) {
            if (doneCallback != null) {
                doneCallback.accept();
                purchaseFlowPurchase(null);
            }
            return;
        }
        AnalyticsService.getInstance().logEvent("iap_process_purchase", "iap", null, null);
        MyLogger.instance.log(this, "storePurchase...");

        new Thread(() -> client.makeCall("/app/in_app_purchase/purchase", Request.Method.POST, new ApiClient.IVolleyResponseListener() {
            @Override
            public void onError(Exception e) {
                // callback is the inherited purchase flow listener field, not purchaseCallback.
                if (callback == null) return;
                callback.purchaseFlowError(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(String response) {
                // doneCallback runs before the reply is parsed, even if the reply later proves
                // unusable. The error path above never runs it.
                if (doneCallback != null) doneCallback.accept();

                if (callback == null) return;

                models.Purchase serverPurchase = models.Purchase.fromJson(response);
                // A reply that does not parse into a purchase is reported as a flow error, not as
                // a success.
                if (serverPurchase != null) {
                    AnalyticsService
                            .getInstance()
                            .logEvent("iap_process_purchase_success", "iap", null, serverPurchase.product_id);
                    callback.purchaseFlowPurchase(serverPurchase);
                } else {
                    AnalyticsService
                            .getInstance()
                            .logEvent("iap_process_purchase_failed", "iap", null, "Unknown server response");
                    callback.purchaseFlowError("Unknown serverresponse");
                }
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("content-type", "x-www-form-urlencoded");
                p.put("product_id", purchase.getSkus().get(0));
                p.put("transaction_id", purchase.getPurchaseToken());
                p.put("platform", "android");
                p.put("route_id", purchasingRoute.id);
                p.put("receipt", purchase.getPurchaseToken());
                return p;
            }
        })).start();
    }

    /**
     * Answers the caller with the route record that storePremiumPurchase inserted earlier, then
     * clears the in-flight state. The server purchase argument is not read.
     */
    @Override
    public void purchaseFlowPurchase(models.Purchase purchase) {
        if (purchasingRoute == null) {
            MyLogger.instance.log(this, new Exception("Purchase made but not uploaded"));
        }
        if (this.purchaseCallback != null) this.purchaseCallback.accept(premiumRouteRepository.getByRouteId(purchasingRoute.id));
        this.purchaseCallback = null;
        this.purchasingRoute = null;
    }

    /**
     * Cancel and error end the flow the same way success does: they answer the caller once and
     * clear both in-flight fields.
     */
    @Override
    public void purchaseFlowUserCanceled() {
        if (this.purchaseCallback != null) this.purchaseCallback.reject(new Exception("Purchase flow canceled"));
        this.purchaseCallback = null;
        this.purchasingRoute = null;
    }

    @Override
    public void purchaseFlowError(String msg) {
        MyLogger.instance.log(this, msg);
        if (this.purchaseCallback != null) this.purchaseCallback.reject(new Exception("Purchase flow error: " + msg));
        this.purchaseCallback = null;
        this.purchasingRoute = null;
    }

    /**
     * Sets isUnlocked on each route in place and returns the same list. A route is unlocked when
     * the user is subscribed, when it is not premium, or when its id is among the stored
     * purchases. Purchases and subscription state are read once for the whole list, not once per
     * route.
     */
    public ArrayList<Route> updateUnlockStateIn(ArrayList<Route> routes) {
        ArrayList<PremiumRoute> purchases = premiumRouteRepository.all();
        boolean subscribed = new SubscriptionService().hasActiveSubscription();

        ArrayList<String> purchaseRouteIds = ArrayUtil.map(purchases, PremiumRoute::getRoute_id);

        for (Route route : routes) {
            route.isUnlocked = subscribed || !route.isPremium() || purchaseRouteIds.contains(route.id);
        }
        return routes;
    }
}
