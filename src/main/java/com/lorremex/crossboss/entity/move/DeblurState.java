/*
 * Three deblur states, INVALID first; the enum implements Jsonable.
 */
package com.lorremex.crossboss.entity.move;

import com.lorremex.crossboss.Jsonable;

public enum DeblurState implements Jsonable {

    INVALID,

    HALF_BLURRED,

    DEBLURRED

}
