/*
 * Declares the four in-game help events, each reported with an offline flag and a language id.
 */
package com.lorremex.crossboss.android.analytics;

public interface EventTracker {
	void trackDeBlurPicture(boolean offline, int languageId);
	void trackRevealLetter(boolean offline, int languageId);
	void trackFillWord(boolean offline, int languageId);
	void trackShowClue(boolean offline, int languageId);
}
