package com.lorremex.crossboss.api.dto.statistics;

/**
 * Time results of one month; month is the month's number as the server sends it.
 */
public class MonthResultsStatistics extends TimeResultsStatistics {

    private int month;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
