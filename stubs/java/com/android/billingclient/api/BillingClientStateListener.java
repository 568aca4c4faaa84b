// Stand-in for com.android.billingclient.api.BillingClientStateListener (Play Billing 5.1): told when the connection to the store is set up or lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
