/*
 * Which side moves next; Match.convert checks only for PLAYER and treats anything else, including
 * null, as the opponent's turn.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.Jsonable;

public enum ParticipantType implements Jsonable {
    PLAYER,
    OPPONENT
}
