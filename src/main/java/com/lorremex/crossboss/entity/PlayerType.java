/*
 * Enumerates four player kinds; the enum implements Jsonable.
 */
package com.lorremex.crossboss.entity;

import com.lorremex.crossboss.Jsonable;

public enum PlayerType implements Jsonable {

    NORMAL,
    TRIAL,
    BOT,
    LOCAL

}
