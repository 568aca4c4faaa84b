// Stand-in for com.android.billingclient.api.ConsumeResponseListener (Play Billing 5.1): told when a purchase is consumed.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
