package com.android.billingclient.api;

/** Test code only: puts purchases into the billing stand-in's store, which answers unpaid on its own. */
public final class TestStore {
    private TestStore() {
    }

    /**
     * The user has bought the product: queryPurchasesAsync lists it (state PURCHASED), and a purchase flow for it
     * ends with OK and that purchase, as if the user confirmed the payment. Consuming it takes it away again.
     */
    public static void markPurchased(String productId, String productType) {
        synchronized (BillingClient.purchased) {
            BillingClient.purchased.put(productId, new Purchase(productId, "purchase-token-" + productId + "-" + System.nanoTime(), Purchase.PurchaseState.PURCHASED));
            BillingClient.purchasedTypes.put(productId, productType);
        }
    }

    /** Takes every purchase away, so the store answers unpaid again. */
    public static void clear() {
        synchronized (BillingClient.purchased) {
            BillingClient.purchased.clear();
            BillingClient.purchasedTypes.clear();
        }
    }
}
