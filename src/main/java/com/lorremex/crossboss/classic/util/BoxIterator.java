/*
 * Callback for the grid walks in CrosswordUtil. It receives row v, column h and the box at that
 * cell, which may be null.
 */
package com.lorremex.crossboss.classic.util;

import com.lorremex.crossboss.classic.entity.Box;

public interface BoxIterator {
  void process(int v, int h, Box box);
}
