/*
 * Declares three constants: TURN_FINISHED_1, TURN_FINISHED_2 and UPDATE_MATCH_DATA.
 */
package com.lorremex.crossboss.entity;

public enum MoveType {
    TURN_FINISHED_1,
    TURN_FINISHED_2,
    UPDATE_MATCH_DATA
}
