package com.android.billingclient.api;

/**
 * Test code only: makes the billing stand-in hold paid purchases, as the store does once a player has paid
 * (OwnedPurchases, which nothing outside this package can fill).
 */
public final class PaidPurchases {

    private PaidPurchases() {
    }

    /** A paid purchase of the product, made at purchaseTime, not yet consumed. */
    public static void own(String productId, long purchaseTime) {
        synchronized (OwnedPurchases.LIST) {
            int n = OwnedPurchases.LIST.size() + 1;
            OwnedPurchases.LIST.add(new Purchase(productId, Purchase.PurchaseState.PURCHASED, purchaseTime,
                    "token-" + n, "order-" + n));
        }
    }

    /** Whether the app consumed every purchase it owns. */
    public static boolean allConsumed() {
        synchronized (OwnedPurchases.LIST) {
            return OwnedPurchases.LIST.stream().allMatch(p -> p.consumed);
        }
    }

    /** Forgets every purchase; the list outlives a test in Robolectric's class loader. */
    public static void clear() {
        synchronized (OwnedPurchases.LIST) {
            OwnedPurchases.LIST.clear();
        }
    }
}
