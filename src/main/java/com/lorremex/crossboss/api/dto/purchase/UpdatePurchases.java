/*
 * Request of type UPDATE_PURCHASES carrying the whole purchase state at once: whether no-ads and
 * stats were bought, plus an expiry value.
 */
package com.lorremex.crossboss.api.dto.purchase;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class UpdatePurchases implements Request {

    private long expires;
    private boolean boughtNoAds;
    private boolean boughtStats;

    /**
     * Takes the two flags on either side of expires; both are boolean, so the compiler cannot
     * catch them passed in swapped order.
     */
    public UpdatePurchases(boolean boughtNoAds, long expires, boolean boughtStats)
    {
        this.boughtNoAds = boughtNoAds;
        this.expires = expires;
        this.boughtStats = boughtStats;
    }

    @Override
    public RequestType getType() {
        return RequestType.UPDATE_PURCHASES;
    }

    public long getExpires()
    {
        return expires;
    }

    public boolean getBoughtStats(){
        return boughtStats;
    }

    public boolean isBoughtNoAds() {
        return boughtNoAds;
    }
}
