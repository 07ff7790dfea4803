/*
 * Four states an AnimatedTargetedBox can be tagged with.
 */
package com.lorremex.crossboss.classic.ui.animation.domain;

public enum AnimatedTargetedBoxType {
  SOLVED, MISSED, SKIPPED, TAKEN_OVER_NOT_IN_BROKEN_CLUE
}
