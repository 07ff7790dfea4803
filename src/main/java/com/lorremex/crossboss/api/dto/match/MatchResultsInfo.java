/*
 * Holds won, tied and lost counts, each with a percentage, as plain ints. Only getters exist, so
 * nothing here fills, sums or checks the values against each other. toString prints all six
 * values.
 */
package com.lorremex.crossboss.api.dto.match;

public class MatchResultsInfo {
    private int wonCount;
    private int wonPercent;
    private int tiedCount;
    private int tiedPercent;
    private int lostCount;
    private int lostPercent;

    public int getWonCount() {
        return wonCount;
    }

    public int getWonPercent() {
        return wonPercent;
    }

    public int getTiedCount() {
        return tiedCount;
    }

    public int getTiedPercent() {
        return tiedPercent;
    }

    public int getLostCount() {
        return lostCount;
    }

    public int getLostPercent() {
        return lostPercent;
    }

    @Override
    public String toString() {
        return "MatchResultsInfo{" +
                "wonCount=" + wonCount +
                ", wonPercent=" + wonPercent +
                ", tiedCount=" + tiedCount +
                ", tiedPercent=" + tiedPercent +
                ", lostCount=" + lostCount +
                ", lostPercent=" + lostPercent +
                '}';
    }
}
