/*
 * Each purchase report becomes one request object passed to client.send, and the method returns
 * its result. The expiry stamp and flags are forwarded as given, with no checks here.
 * updatePurchases sends the whole purchase state in one request, while the other two report a
 * single purchase each.
 */
package com.lorremex.crossboss.api.service;

import com.lorremex.crossboss.api.dto.purchase.NoAdsPurchase;
import com.lorremex.crossboss.api.dto.purchase.StatsPurchase;
import com.lorremex.crossboss.api.dto.purchase.UpdatePurchases;

public class PurchaseServiceImpl extends BaseService implements PurchaseService {

    @Override
    public boolean boughtNoAds(long expireStamp) {
        NoAdsPurchase purchase = new NoAdsPurchase(expireStamp);
        return client.send(purchase);
    }

    @Override
    public boolean boughtStats() {
        StatsPurchase purchase = new StatsPurchase();
        return client.send(purchase);
    }

    @Override
    public boolean updatePurchases(boolean hasStats, long expireStamp, boolean hasAdFree) {
        UpdatePurchases purchases = new UpdatePurchases(hasStats, expireStamp, hasAdFree);
        return client.send(purchases);
    }

}
