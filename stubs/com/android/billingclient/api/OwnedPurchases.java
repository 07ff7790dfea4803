// Part of the Play Billing stand-in: the store of purchases the user owns. It is empty, and nothing public
// fills it: only test code placed in this package can, e.g.
//   OwnedPurchases.LIST.add(new Purchase("statistics", Purchase.PurchaseState.PURCHASED, time, "token-1", "order-1"));
// Queries then report the unconsumed ones, the history reports all of them, and a consume marks one consumed.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

final class OwnedPurchases {

    static final List<Purchase> LIST = new ArrayList<>();

    private OwnedPurchases() {
    }
}
