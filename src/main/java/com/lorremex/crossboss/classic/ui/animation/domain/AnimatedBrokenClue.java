/*
 * Pairs a clue with a box for the animation data. It is built with chained setters that return
 * this, e.g. new AnimatedBrokenClue().clue(c).box(b).
 */
package com.lorremex.crossboss.classic.ui.animation.domain;

import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.Clue;

public class AnimatedBrokenClue {
  private Clue clue;
  private Box box;

  /**
   * Delegates to the clue, so clue must be set before calling or a NullPointerException is thrown.
   */
  public boolean isSolved() { return clue.isSolved(); }

  public Clue getClue() { return clue; }
  public void setClue(Clue clue) { this.clue = clue; }

  public Box getBox() { return box; }
  public void setBox(Box box) { this.box = box; }

  public AnimatedBrokenClue clue(Clue clue) { this.clue = clue; return this; }
  public AnimatedBrokenClue box(Box box) { this.box = box; return this; }

  /**
   * Two objects are equal when both clue and box are equal. Two nulls in the same field count as
   * equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AnimatedBrokenClue that = (AnimatedBrokenClue) o;

    if (clue != null ? !clue.equals(that.clue) : that.clue != null) return false;
    return box != null ? box.equals(that.box) : that.box == null;

  }

  @Override
  public String toString() {
    return "AnimatedBrokenClue{" +
        "clue=" + clue +
        ", box=" + box +
        '}';
  }
}
