// Part of the Play Billing stand-in: ConsumeResponseListener, told the outcome of consumeAsync.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
