/*
 * Request with no fields that reports a statistics purchase through its BOUGHT_STATS type.
 */
package com.lorremex.crossboss.api.dto.purchase;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class StatsPurchase implements Request {
    @Override
    public RequestType getType() {
        return RequestType.BOUGHT_STATS;
    }
}
