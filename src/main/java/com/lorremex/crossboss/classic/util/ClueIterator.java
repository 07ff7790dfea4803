/*
 * Callback for CrosswordUtil.iterateClues. It receives a box's row v and column h and one clue
 * attached to that box.
 */
package com.lorremex.crossboss.classic.util;

import com.lorremex.crossboss.classic.entity.Clue;

public interface ClueIterator {
  void process(int v, int h, Clue clue);
}
