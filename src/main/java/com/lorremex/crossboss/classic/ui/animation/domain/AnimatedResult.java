/*
 * Groups the parts of one animated result: one targeted clue, a list of extra solved clues and a
 * list of broken clues. Every field starts null and is filled through setters or chained methods.
 * No equals or toString is defined, so two results compare by identity.
 */
package com.lorremex.crossboss.classic.ui.animation.domain;

import java.util.List;

public class AnimatedResult {
  private AnimatedTargetedClue animatedTargetedClue;
  private List<AnimatedExtraSolvedClue> animatedExtraSolvedClues;
  private List<AnimatedBrokenClue> animatedBrokenClues;

  public AnimatedTargetedClue getAnimatedTargetedClue() { return animatedTargetedClue; }
  public void setAnimatedTargetedClue(AnimatedTargetedClue animatedTargetedClue) { this.animatedTargetedClue = animatedTargetedClue; }

  public List<AnimatedExtraSolvedClue> getAnimatedExtraSolvedClues() { return animatedExtraSolvedClues; }
  public void setAnimatedExtraSolvedClues(List<AnimatedExtraSolvedClue> animatedExtraSolvedClues) { this.animatedExtraSolvedClues = animatedExtraSolvedClues; }

  public List<AnimatedBrokenClue> getAnimatedBrokenClues() { return animatedBrokenClues; }
  public void setAnimatedBrokenClues(List<AnimatedBrokenClue> animatedBrokenClues) { this.animatedBrokenClues = animatedBrokenClues; }

  /**
   * The chained setters let a result be built in one expression, e.g. new
   * AnimatedResult().animatedTargetedClue(t).animatedBrokenClues(list).
   */
  public AnimatedResult animatedTargetedClue(AnimatedTargetedClue animatedTargetedClue) { this.animatedTargetedClue = animatedTargetedClue; return this; }
  public AnimatedResult animatedExtraSolvedClues(List<AnimatedExtraSolvedClue> animatedExtraSolvedClues) { this.animatedExtraSolvedClues = animatedExtraSolvedClues; return this; }
  public AnimatedResult animatedBrokenClues(List<AnimatedBrokenClue> animatedBrokenClues) { this.animatedBrokenClues = animatedBrokenClues; return this; }
}
