/*
 * Declares three purchase reports, each answering with a boolean that PurchaseServiceImpl takes
 * from one client send.
 */
package com.lorremex.crossboss.api.service;

public interface PurchaseService {

    boolean boughtNoAds(long expireStamp);

    boolean boughtStats();

    boolean updatePurchases(boolean hasStats, long expireStamp, boolean hasAdFree);
}
