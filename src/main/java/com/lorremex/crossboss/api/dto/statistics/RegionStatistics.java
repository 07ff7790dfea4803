/*
 * Request typed GET_REGION_STATISTICS whose only field is a language passed as an int.
 */
package com.lorremex.crossboss.api.dto.statistics;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class RegionStatistics implements Request {

    /**
     * Kept as a plain int; no mapping to language names is made here.
     */
    private int language;

    public RegionStatistics(int language) {
        this.language = language;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_REGION_STATISTICS;
    }

    public int getLanguage() {
        return language;
    }
}
