/*
 * Match states; Match.convertStatus maps ERROR, like any state it does not list, to code 0.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.Jsonable;

public enum MatchStatus implements Jsonable {
    UNCONFIRMED,
    ACTIVE,
    FINISHED,
    TIMEOUT,
    CANCELLED,
    ERROR
}
