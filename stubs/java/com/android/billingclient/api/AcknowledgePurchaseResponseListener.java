// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener (Play Billing 5.1): told when a purchase is acknowledged.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
