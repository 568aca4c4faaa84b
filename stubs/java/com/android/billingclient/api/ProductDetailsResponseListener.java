// Stand-in for com.android.billingclient.api.ProductDetailsResponseListener (Play Billing 5.1): receives the product details asked for.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
