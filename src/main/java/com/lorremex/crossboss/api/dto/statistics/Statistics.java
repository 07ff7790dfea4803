/*
 * Carries no fields and only reports the GET_STATISTICS request type.
 */
package com.lorremex.crossboss.api.dto.statistics;

import com.lorremex.crossboss.api.RequestType;

public class Statistics {

    public RequestType getType() {
        return RequestType.GET_STATISTICS;
    }
}
