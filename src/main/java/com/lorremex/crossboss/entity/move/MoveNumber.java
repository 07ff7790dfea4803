/*
 * Identifies a first or second move, with INVALID for neither; implements Jsonable.
 */
package com.lorremex.crossboss.entity.move;

import com.lorremex.crossboss.Jsonable;

public enum MoveNumber implements Jsonable {

	INVALID,

	FIRST,

	SECOND

}
