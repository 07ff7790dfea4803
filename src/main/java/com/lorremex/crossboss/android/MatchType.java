/*
 * Match types that can be chosen, with UNDEFINED as the no-choice value.
 */
package com.lorremex.crossboss.android;

public enum MatchType {
    UNDEFINED,
    LATEST,
    CB_FRIENDS,
    FB_FRIENDS,
    RANDOM,
    BOT
}
