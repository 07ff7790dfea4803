/*
 * Mutable holder for statistics about a friend: match count, a results summary, recent results and
 * the biggest win and loss, each with a getter and setter.
 */
package com.lorremex.crossboss.api.dto.statistics;

import com.lorremex.crossboss.api.dto.match.MatchResultsInfo;

public class FriendStatistics {
    private int matchesCount = 0;
    /**
     * The only field without a default, so it stays null until setMatchResults is called.
     */
    private MatchResultsInfo matchResults;
    /**
     * Starts as an empty array rather than null so callers can iterate it without a null check.
     */
    private int[][] lastResults = new int[0][];
    /**
     * Two-element arrays default to {0, 0}; setters store the caller's array by reference and
     * getters hand out that same array.
     */
    private int[] biggestWin = new int[] { 0, 0 };
    private int[] biggestLoss = new int[] { 0, 0 };

    public int getMatchesCount() {
        return matchesCount;
    }

    public void setMatchesCount(int matchesCount) {
        this.matchesCount = matchesCount;
    }

    public MatchResultsInfo getMatchResults() {
        return matchResults;
    }

    public void setMatchResults(MatchResultsInfo matchResults) {
        this.matchResults = matchResults;
    }

    public int[][] getLastResults() {
        return lastResults;
    }
    
    public void setLastResults(int[][] lastResults) {
        this.lastResults = lastResults;
    }

    public int[] getBiggestWin() {
        return biggestWin;
    }

    public void setBiggestWin(int[] biggestWin) {
        this.biggestWin = biggestWin;
    }

    public int[] getBiggestLoss() {
        return biggestLoss;
    }

    public void setBiggestLoss(int[] biggestLoss) {
        this.biggestLoss = biggestLoss;
    }
}
