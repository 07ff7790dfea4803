/*
 * Holds a clue and the tagged boxes that belong to it; this is the targeted part of an
 * AnimatedResult. Fields are set through setters or through chained methods that return this.
 */
package com.lorremex.crossboss.classic.ui.animation.domain;

import com.lorremex.crossboss.classic.entity.Clue;

import java.util.List;

public class AnimatedTargetedClue {
  private Clue clue;
  private List<AnimatedTargetedBox> animatedTargetedBoxes;

  /**
   * Delegates to the clue, so the clue must be set first or a NullPointerException is thrown.
   */
  public boolean isSolved() { return clue.isSolved(); }

  public Clue getClue() { return clue; }
  public void setClue(Clue clue) { this.clue = clue; }

  public List<AnimatedTargetedBox> getAnimatedTargetedBoxes() { return animatedTargetedBoxes; }
  public void setAnimatedTargetedBoxes(List<AnimatedTargetedBox> animatedTargetedBoxes) { this.animatedTargetedBoxes = animatedTargetedBoxes; }

  public AnimatedTargetedClue clue(Clue clue) { this.clue = clue; return this; }
  public AnimatedTargetedClue animatedTargetedBoxes(List<AnimatedTargetedBox> animatedTargetedBoxes) { this.animatedTargetedBoxes = animatedTargetedBoxes; return this; }

  /**
   * Two objects are equal when the clues match and the box lists hold equal AnimatedTargetedBox
   * entries in the same order. A null field matches only a null field.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AnimatedTargetedClue that = (AnimatedTargetedClue) o;

    if (clue != null ? !clue.equals(that.clue) : that.clue != null) return false;
    return animatedTargetedBoxes != null ? animatedTargetedBoxes.equals(that.animatedTargetedBoxes) : that.animatedTargetedBoxes == null;

  }

  @Override
  public String toString() {
    return "AnimatedTargetedClue{" +
        "clue=" + clue +
        ", animatedTargetedBoxes=" + animatedTargetedBoxes +
        '}';
  }
}
