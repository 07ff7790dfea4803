/*
 * Holds a clue together with a list of boxes. Both are set through setters or through the chained
 * methods that return this.
 */
package com.lorremex.crossboss.classic.ui.animation.domain;

import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.Clue;

import java.util.List;

public class AnimatedExtraSolvedClue {
  private Clue clue;
  /**
   * The passed list reference is stored as is, so later changes the caller makes to that list show
   * up here.
   */
  private List<Box> takenOverBoxesNotInBrokenClue;

  public Clue getClue() { return clue; }
  public void setClue(Clue clue) { this.clue = clue; }

  public List<Box> getTakenOverBoxesNotInBrokenClue() { return takenOverBoxesNotInBrokenClue; }
  public void setTakenOverBoxesNotInBrokenClue(List<Box> takenOverBoxesNotInBrokenClue) { this.takenOverBoxesNotInBrokenClue = takenOverBoxesNotInBrokenClue; }

  public AnimatedExtraSolvedClue clue(Clue clue) { this.clue = clue; return this; }
  public AnimatedExtraSolvedClue takenOverBoxesNotInBrokenClue(List<Box> takenOverBoxesNotInBrokenClue) { this.takenOverBoxesNotInBrokenClue = takenOverBoxesNotInBrokenClue; return this; }

  /**
   * The lists are compared element by element and in order through List.equals. A null field
   * matches only a null field.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AnimatedExtraSolvedClue that = (AnimatedExtraSolvedClue) o;

    if (clue != null ? !clue.equals(that.clue) : that.clue != null) return false;
    return takenOverBoxesNotInBrokenClue != null ? takenOverBoxesNotInBrokenClue.equals(that.takenOverBoxesNotInBrokenClue) : that.takenOverBoxesNotInBrokenClue == null;

  }

  @Override
  public String toString() {
    return "AnimatedExtraSolvedClue{" +
        "clue=" + clue +
        ", takenOverBoxesNotInBrokenClue=" + takenOverBoxesNotInBrokenClue +
        '}';
  }
}
