// Part of the Play Billing stand-in: BillingClientStateListener, told the outcome of startConnection.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
