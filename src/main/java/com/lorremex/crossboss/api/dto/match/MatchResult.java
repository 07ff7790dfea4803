/*
 * Match outcomes as seen from the player's side, marked Jsonable.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.Jsonable;

public enum MatchResult implements Jsonable {
    NONE,
    PLAYER_WON,
    PLAYER_LOST,
    DRAW
}
