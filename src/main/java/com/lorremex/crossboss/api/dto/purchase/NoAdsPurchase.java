/*
 * Request announcing a no-ads purchase, typed BOUGHT_NO_ADS and carrying an expiry value as a long
 * whose unit is not fixed here.
 */
package com.lorremex.crossboss.api.dto.purchase;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class NoAdsPurchase implements Request {

    private long expires;

    public NoAdsPurchase(long expires) {
        this.expires = expires;
    }

    @Override
    public RequestType getType() {
        return RequestType.BOUGHT_NO_ADS;
    }

    public long getExpires()
    {
        return expires;
    }
}
