/*
 * Per-player statistics row keyed by playerId, with a match count, a win-ratio history, five
 * two-slot record arrays and a map of match results; every array and the map are persisted as
 * serialized values.
 */
package com.lorremex.crossboss.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.HashMap;
import java.util.Map;

public class PlayerStatistics {

    /**
     * Has no database annotation, so it is never stored and reads back as the empty-string
     * default.
     */
    private String type = "";

    /**
     * Set by the caller, since this key is not generated.
     */
    @DatabaseField(id = true)
    private long playerId;

    @DatabaseField()
    private int matchesCount = 0;

    /**
     * Starts with a single zero entry, so the history is not empty until a setter replaces it.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private int[] winRatioHistory = new int[]{0};

    /**
     * Each record array starts as two zeros; setters accept arrays of any length, so callers must
     * keep the two-slot shape.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private int[] highestScore = new int[]{0, 0};

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private int[] biggestWinMargin = new int[]{0, 0};

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private int[] mostMovePoints = new int[]{0, 0};

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private int[] mostTurnPoints = new int[]{0, 0};

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private int[] longestWinStreak = new int[]{0, 0};

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Integer> matchResults = new HashMap<>();

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long id) {
        this.playerId = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMatchesCount() {
        return matchesCount;
    }

    public void setMatchesCount(int count) {
        this.matchesCount = count;
    }

    public int[] getWinRatioHistory() {
        return winRatioHistory;
    }

    public void setWinRatioHistory(int[] winRatioHistory) {
        this.winRatioHistory = winRatioHistory;
    }

    public int[] getHighestScore() {
        return highestScore;
    }

    public void setHighestScore(int[] highestscore) {
        this.highestScore = highestscore;
    }

    public int[] getBiggestWinMargin() {
        return biggestWinMargin;
    }

    public void setBiggestWinMargin(int[] margin) {
        this.biggestWinMargin = margin;
    }

    public int[] getMostMovePoints() {
        return mostMovePoints;
    }

    public void setMostMovePoints(int[] movepoints) {
        this.mostMovePoints = movepoints;
    }

    public int[] getMostTurnPoints() {
        return mostTurnPoints;
    }

    public void setMostTurnPoints(int[] turnpoints) {
        this.mostTurnPoints = turnpoints;
    }

    public int[] getLongestWinStreak() {
        return longestWinStreak;
    }

    public void setLongestWinStreak(int[] longestWinStreak) {
        this.longestWinStreak = longestWinStreak;
    }

    /**
     * Returns the stored map itself rather than a copy, so edits go straight into the entity.
     */
    public Map<String, Integer> getMatchResults() {
        return matchResults;
    }

    public void setMatchResults(HashMap<String, Integer> matchResults) {
        this.matchResults = matchResults;
    }

}
