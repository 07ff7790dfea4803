/*
 * Per-player statistics row keyed by a caller-supplied playerId, holding a match count, keyed
 * match results, two twelve-slot win-ratio histories, a current and previous month marker, and
 * per-month and all-time result lists. Collections and arrays are stored by ORMLite as serialized
 * values, so each is written and read whole. Getters hand out the live objects, so changes made
 * through them reach the stored row only when the entity is saved again.
 */
package com.lorremex.crossboss.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerRegionStatistics {

    /**
     * Primary key that is not generated, so it must be set before the row is created.
     */
    @DatabaseField(id = true)
    private long playerId;

    @DatabaseField
    private int matchesCount = 0;

    /**
     * The concrete HashMap type keeps the field Serializable, which the serialized data type
     * relies on.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Integer> matchResults = new HashMap<>();

    //history of win ratios for each month
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private int[] winRatioMonthHistory = new int[12];

    //history of win ratios for each week
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private int[] winRatioWeekHistory = new int[12];
    /**
     * Starts at 2 with previousMonth at 1; nothing in this class keeps the two apart or in range,
     * so callers own that rule.
     */
    @DatabaseField
    private int currentMonth = 2;
    @DatabaseField
    private int previousMonth = 1;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, List<Integer>> currentMonthResults = new HashMap<>();

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, List<Integer>> previousMonthResults = new HashMap<>();

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, List<Integer>> allTimeResults = new HashMap<>();


    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long id) {
        this.playerId = id;
    }

    public int getMatchesCount() {
        return matchesCount;
    }

    public void setMatchesCount(int count) {
        this.matchesCount = count;
    }

    /**
     * Exposes the HashMap through the Map interface, while the setter still requires a HashMap.
     */
    public Map<String, Integer> getMatchResults() {
        return matchResults;
    }

    public void setMatchResults(HashMap<String, Integer> matchResults) {
        this.matchResults = matchResults;
    }


    public int[] getWinRatioMonthHistory() {
        return winRatioMonthHistory;
    }

    /**
     * Takes the array as given, so its length may differ from the twelve slots of the default.
     */
    public void setWinRatioMonthHistory(int[] winRatioMonthHistory) {
        this.winRatioMonthHistory = winRatioMonthHistory;
    }

    public int[] getWinRatioWeekHistory() {
        return winRatioWeekHistory;
    }

    public void setWinRatioWeekHistory(int[] winRatioWeekHistory) {
        this.winRatioWeekHistory = winRatioWeekHistory;
    }

    public HashMap<String, List<Integer>> getCurrentMonthResults() {
        return currentMonthResults;
    }

    public void setCurrentMonthResults(
            HashMap<String, List<Integer>> currentMonthResults) {
        this.currentMonthResults = currentMonthResults;
    }

    public HashMap<String, List<Integer>> getPreviousMonthResults() {
        return previousMonthResults;
    }

    public void setPreviousMonthResults(
            HashMap<String, List<Integer>> previousMonthResults) {
        this.previousMonthResults = previousMonthResults;
    }

    public HashMap<String, List<Integer>> getAllTimeResults() {
        return allTimeResults;
    }

    public void setAllTimeResults(
            HashMap<String, List<Integer>> allTimeResults) {
        this.allTimeResults = allTimeResults;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(int month) {
        this.currentMonth = month;
    }

    public int getPreviousMonth() {
        return previousMonth;
    }

    public void setPreviousMonth(int month) {
        this.previousMonth = month;
    }
}
