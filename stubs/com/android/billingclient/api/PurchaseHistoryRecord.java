// Part of the Play Billing stand-in: PurchaseHistoryRecord, the history entry of an owned purchase,
// consumed or not.
package com.android.billingclient.api;

import java.util.List;

public class PurchaseHistoryRecord {

    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public List<String> getProducts() {
        return purchase.getProducts();
    }

    public long getPurchaseTime() {
        return purchase.getPurchaseTime();
    }
}
