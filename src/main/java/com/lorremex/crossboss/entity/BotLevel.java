/*
 * Declares three bot difficulty levels, EASY, NORMAL and HARD, as a Jsonable enum.
 */
package com.lorremex.crossboss.entity;

import com.lorremex.crossboss.Jsonable;

public enum BotLevel implements Jsonable {
    EASY,
    NORMAL,
    HARD
}
