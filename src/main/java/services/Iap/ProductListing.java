/*
 * Keeps a catalogue of store products the app knows. Each entry holds its SKU, billing type,
 * number of months covered and whether it must be consumed after purchase. The constructor fills
 * the list once, and every lookup scans it in order. Only three of the declared SKU constants are
 * added to the list.
 */
package services.Iap;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

public class ProductListing {
    public static final String FNW_1_MONTH_SUBSCRIPTION = "nl.daldalin.app.1monthsubscription";
    public static final String FNW_1_MONTH_SUBSCRIPTION_IOS = "nl.daldalin.app.1monthsubscription";
    public static final String FNW_1_YEAR_SUBSCRIPTION = "nl.daldalin.app.subscription";
    public static final String FNW_LIFETIME_SUBSCRIPTION = "nl.daldalin.app.android.lifetime";
    public static final String FNW_LIFETIME_SUBSCRIPTION_IOS = "nl.daldalin.app.lifetime";
    public static final String FNW_PREMIUM_ROUTE_CONSUMABLE = "nl.daldalin.app.premiumroute";

    private List<ProductDescription> products;

    public ProductListing() {
        products = new ArrayList<>();
        setup();
    }

    public List<ProductDescription> getProducts() {
        return products;
    }

    /**
     * Matches by product id, so store ProductDetails map back to their local description.
     */
    public ProductDescription get(ProductDetails productDetails) { return get(productDetails.getProductId());}
    /**
     * Returns the first entry whose sku equals the argument, or null. A null sku simply matches
     * nothing.
     */
    public ProductDescription get(String sku) {
        for (var p : products) {
            if (p.sku.equals(sku)) return p;
        }
        return null;
    }

    public ArrayList<String> getSkuList() {
        ArrayList<String> list = new ArrayList<>();
        for (var p : products) {
            list.add(p.sku);
        }
        return list;
    }

    /**
     * Returns the distinct billing types in first-seen order. With the current setup that is
     * subscriptions, then in-app.
     */
    public ArrayList<String> getSkuTypeList() {
        ArrayList<String> list = new ArrayList<>();
        for (var p : products) {
            if (!list.contains(p.skuType))
                list.add(p.skuType);
        }
        return list;
    }

    public ArrayList<ProductDescription> getProducts(String type) {
        ArrayList<ProductDescription> list = new ArrayList<>();
        for (var p : products) {
            if (p.skuType.equals(type))
                list.add(p);
        }
        return list;
    }

    private void setup() {
        products.add(new ProductDescription(FNW_1_MONTH_SUBSCRIPTION, 1, BillingClient.SkuType.SUBS));
        products.add(new ProductDescription(FNW_1_YEAR_SUBSCRIPTION, 12, BillingClient.SkuType.SUBS));
        // A totalMonths of 0 marks a one-off product whose full price is shown. mustConsume true
        // makes handlePurchase consume it so it can be bought again.
        products.add(new ProductDescription(FNW_PREMIUM_ROUTE_CONSUMABLE, 0, BillingClient.SkuType.INAPP, true));
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing
     * ProductListing.
     */
    public class ProductDescription {
        public String sku;
        public int totalMonths;
        public String skuType;
        public boolean mustConsume;

        /**
         * The three-argument form leaves mustConsume false, so handlePurchase acknowledges such
         * purchases instead of consuming them.
         */
        public ProductDescription(String sku, int totalMonths, String skuType) {
            this.sku = sku;
            this.totalMonths = totalMonths;
            this.skuType = skuType;
            this.mustConsume = false;
        }
        public ProductDescription(String sku, int totalMonths, String skuType, boolean mustConsume) {
            this.sku = sku;
            this.skuType = skuType;
            this.totalMonths = totalMonths;
            this.mustConsume = mustConsume;
        }
    }
}
