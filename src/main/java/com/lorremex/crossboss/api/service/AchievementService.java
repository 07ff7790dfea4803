/*
 * Achievement requests: logging an event, listing all, fetching one.
 */
package com.lorremex.crossboss.api.service;

public interface AchievementService {
	boolean logEvent(int achievementId);
	boolean getAchievements();
	boolean getAchievement(String achievementId);
}
