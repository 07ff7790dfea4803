/*
 * FRIEND_STATISTICS message with the same five fields and defaults as FriendStatistics: match
 * count, results summary, recent results, biggest win and biggest loss. Setters store the given
 * arrays and objects by reference rather than copying them.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.api.dto.match.MatchResultsInfo;

public class FriendStatisticsMessage extends Message {

    private int matchesCount = 0;
    /**
     * No default, so it stays null unless setMatchResults is called.
     */
    private MatchResultsInfo matchResults;
    /**
     * Zero-length outer array, so a message built without recent results still holds an empty
     * array rather than null.
     */
    private int[][] lastResults = new int[0][];
    /**
     * Two-element arrays defaulting to {0, 0}; the setters accept arrays of any length.
     */
    private int[] biggestWin = new int[] { 0, 0 };
    private int[] biggestLoss = new int[] { 0, 0 };

    public FriendStatisticsMessage() {
        super(MessageType.FRIEND_STATISTICS);
    }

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
