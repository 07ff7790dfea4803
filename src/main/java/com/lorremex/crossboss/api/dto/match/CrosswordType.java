/*
 * The two crossword kinds, marked Jsonable.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.Jsonable;

public enum CrosswordType implements Jsonable {
    CLASSIC,
    SCANWORD,
}
