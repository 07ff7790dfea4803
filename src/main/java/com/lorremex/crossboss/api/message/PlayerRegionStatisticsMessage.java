/*
 * Message of type PLAYER_REGION_STATISTICS with a match count, a won/tied/lost breakdown, two
 * twelve-slot win-ratio histories and three results summaries, all filled in through setters.
 * formMatchResults and formTimeResults flatten the nested objects into string-keyed maps. When the
 * source is null they return an empty map instead of failing.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.api.dto.match.MatchResultsInfo;
import com.lorremex.crossboss.api.dto.statistics.MonthResultsStatistics;
import com.lorremex.crossboss.api.dto.statistics.TimeResultsStatistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PlayerRegionStatisticsMessage extends Message {

	/**
	 * Количество матчей
	 */
	private int matchesCount = 0;

	/**
	 * Количество побед, ничьих, поражений
	 */
	private MatchResultsInfo matchResults;
	
	/**
	 * История винрейта по месяцам (12 значений)
	 */
	private int[] winRatioMonthHistory = new int[12];
	
	/**
	 * История винрейта по неделям (12 значений)
	 */
	private int[] winRatioWeekHistory = new int[12];

	/**
	 * Статистика за текущий месяц
	 */
	private MonthResultsStatistics currentMonthResults;
	
	/**
	 * Статистика за прошлый месяц
	 */
	private MonthResultsStatistics previousMonthResults;

	/**
	 * Статистика за все время
	 */
	private TimeResultsStatistics allTimeResults;

	public PlayerRegionStatisticsMessage() {
		super(MessageType.PLAYER_REGION_STATISTICS);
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

	/**
	 * Returns the stored array itself, not a copy, so writes into it change this message; until a
	 * setter runs it holds twelve zeros.
	 */
	public int[] getWinRatioMonthHistory() {
		return winRatioMonthHistory;
	}

	/**
	 * Keeps the given reference without checking its length, so the twelve slots of the default
	 * are not enforced.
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

	public MonthResultsStatistics getCurrentMonthResults() {
		return currentMonthResults;
	}

	public void setCurrentMonthResults(MonthResultsStatistics currentMonthResults) {
		this.currentMonthResults = currentMonthResults;
	}

	public MonthResultsStatistics getPreviousMonthResults() {
		return previousMonthResults;
	}

	public void setPreviousMonthResults(MonthResultsStatistics previousMonthResults) {
		this.previousMonthResults = previousMonthResults;
	}

	public TimeResultsStatistics getAllTimeResults() {
		return allTimeResults;
	}

	public void setAllTimeResults(TimeResultsStatistics allTimeResults) {
		this.allTimeResults = allTimeResults;
	}

	/**
	 * Puts six entries into the map: a count and a percent for each of won, tied and lost, read
	 * from the getters of matchResults. With no results set it returns an empty map, never null.
	 * For example, 7 wins at 70 percent gives wonCount=7 and wonPercent=70.
	 */
	public HashMap<String, Integer> formMatchResults() {
		HashMap<String, Integer> matchResultsMap = new HashMap<>();
		if (matchResults == null) {
			return matchResultsMap;
		}
		matchResultsMap.put("wonCount", matchResults.getWonCount());
		matchResultsMap.put("wonPercent", matchResults.getWonPercent());
		matchResultsMap.put("tiedCount", matchResults.getTiedCount());
		matchResultsMap.put("tiedPercent", matchResults.getTiedPercent());
		matchResultsMap.put("lostCount", matchResults.getLostCount());
		matchResultsMap.put("lostPercent", matchResults.getLostPercent());
		return matchResultsMap;
	}

	/**
	 * Works on its argument, not on this message's fields, so the caller picks which statistics to
	 * flatten. Each of the three keys gets a list copied from the matching int array, and a null
	 * argument yields an empty map.
	 */
	public HashMap<String, List<Integer>> formTimeResults(TimeResultsStatistics timeResults) {
		HashMap<String, List<Integer>> timeResultsMap = new HashMap<>();
		if (timeResults == null) {
			return timeResultsMap;
		}
		timeResultsMap.put("highestScore", convertArray(timeResults.getHighestScore()));
		timeResultsMap.put("mostTurnPoints", convertArray(timeResults.getMostTurnPoints()));
		timeResultsMap.put("longestWinStreak", convertArray(timeResults.getLongestWinStreak()));
		return timeResultsMap;
	}

	/**
	 * Boxes each value in order, so {120, 3} becomes [120, 3]. The list starts sized for two
	 * values but grows for longer arrays, and a null array throws NullPointerException in the
	 * loop.
	 */
	private List<Integer> convertArray(int[] source) {
		List<Integer> result = new ArrayList<>(2);
		for (int value : source) {
			result.add(value);
		}
		return result;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the history values, where plain concatenation would print only
		// the array's type and hash.
		return "PlayerRegionStatisticsMessage{" +
				"matchesCount=" + matchesCount +
				", matchResults=" + matchResults +
				", winRatioMonthHistory=" + Arrays.toString(winRatioMonthHistory) +
				", winRatioWeekHistory=" + Arrays.toString(winRatioWeekHistory) +
				", currentMonthResults=" + currentMonthResults +
				", previousMonthResults=" + previousMonthResults +
				", allTimeResults=" + allTimeResults +
				'}';
	}
}
