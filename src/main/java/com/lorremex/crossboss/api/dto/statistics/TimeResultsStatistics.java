/*
 * Mutable record of three best results, each a two-element int array defaulting to {0, 0}, with
 * getters, setters and a readable toString.
 */
package com.lorremex.crossboss.api.dto.statistics;

import java.util.Arrays;

public class TimeResultsStatistics {

    /**
     * Setters replace the whole array by reference, so an array of any length can be stored;
     * nothing here enforces two elements.
     */
    private int[] highestScore = new int[] { 0, 0 };
    private int[] mostTurnPoints = new int[] { 0, 0 };
    private int[] longestWinStreak = new int[] { 0, 0 };

    public int[] getHighestScore() {
        return highestScore;
    }

    public void setHighestScore(int[] highestScore) {
        this.highestScore = highestScore;
    }

    public int[] getMostTurnPoints() {
        return mostTurnPoints;
    }

    public void setMostTurnPoints(int[] mostTurnPoints) {
        this.mostTurnPoints = mostTurnPoints;
    }

    public int[] getLongestWinStreak() {
        return longestWinStreak;
    }

    public void setLongestWinStreak(int[] longestWinStreak) {
        this.longestWinStreak = longestWinStreak;
    }

    /**
     * Arrays.toString prints element values such as [0, 0] instead of the array's identity hash,
     * and prints null for a null array.
     */
    @Override
    public String toString() {
        return "TimeResultsStatistics{" +
                "highestScore=" + Arrays.toString(highestScore) +
                ", mostTurnPoints=" + Arrays.toString(mostTurnPoints) +
                ", longestWinStreak=" + Arrays.toString(longestWinStreak) +
                '}';
    }
}
