/*
 * Reports a double click when the same button id repeats within 500 ms. A detected double click
 * leaves the stored first click unchanged.
 */
package com.lorremex.crossboss.classic.util;

public class GestureUtil {
  private int previousButtonId = -1;
  private long buttonClickTimestamp = -1;

  public boolean isDoubleClick(int buttonId) {
    if (previousButtonId == buttonId && System.currentTimeMillis() - buttonClickTimestamp < 500) {
      return true;
    }

    previousButtonId = buttonId;
    buttonClickTimestamp = System.currentTimeMillis();
    return false;
  }
}
