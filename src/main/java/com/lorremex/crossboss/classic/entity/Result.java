/*
 * Collects the outcome of one move: which role played it, the targeted clue, the boxes that were
 * solved, taken over or missed, and the clues that were solved or broken. Each setter has a
 * chainable twin that returns this. The lists start as empty immutable lists, so an unset category
 * reads as empty rather than null.
 */
package com.lorremex.crossboss.classic.entity;

import java.util.Collections;
import java.util.List;

public class Result {
    private PlayerRole player;
    /**
     * Unlike the lists, this starts as null and has no empty default.
     */
    private Clue targetedClue;
    /**
     * Collections.emptyList is immutable, so adding to an unset category throws
     * UnsupportedOperationException; to fill a category, replace its list through a setter.
     */
    private List<Box> solvedBoxes = Collections.emptyList();
    private List<Box> takenOverBoxes = Collections.emptyList();
    private List<Box> missedBoxes = Collections.emptyList();
    private List<Clue> solvedClues = Collections.emptyList();
    private List<Clue> brokenClues = Collections.emptyList();

    public PlayerRole getPlayer() {
        return player;
    }

    public void setPlayer(PlayerRole player) {
        this.player = player;
    }

    public Clue getTargetedClue() {
        return targetedClue;
    }

    public void setTargetedClue(Clue targetedClue) {
        this.targetedClue = targetedClue;
    }

    public List<Box> getSolvedBoxes() {
        return solvedBoxes;
    }

    /**
     * Setters store the given reference as is, so passing null makes the getter return null
     * despite the empty defaults.
     */
    public void setSolvedBoxes(List<Box> solvedBoxes) {
        this.solvedBoxes = solvedBoxes;
    }

    public List<Box> getTakenOverBoxes() {
        return takenOverBoxes;
    }

    public void setTakenOverBoxes(List<Box> takenOverBoxes) {
        this.takenOverBoxes = takenOverBoxes;
    }

    public List<Box> getMissedBoxes() {
        return missedBoxes;
    }

    public void setMissedBoxes(List<Box> missedBoxes) {
        this.missedBoxes = missedBoxes;
    }

    public List<Clue> getSolvedClues() {
        return solvedClues;
    }

    public void setSolvedClues(List<Clue> solvedClues) {
        this.solvedClues = solvedClues;
    }

    public List<Clue> getBrokenClues() {
        return brokenClues;
    }

    public void setBrokenClues(List<Clue> brokenClues) {
        this.brokenClues = brokenClues;
    }

    public Result player(PlayerRole player) {
        this.player = player;
        return this;
    }

    public Result targetedClue(Clue targetedClue) {
        this.targetedClue = targetedClue;
        return this;
    }

    public Result solvedBoxes(List<Box> solvedBoxes) {
        this.solvedBoxes = solvedBoxes;
        return this;
    }

    public Result takenOverBoxes(List<Box> takenOverBoxes) {
        this.takenOverBoxes = takenOverBoxes;
        return this;
    }

    public Result missedBoxes(List<Box> missedBoxes) {
        this.missedBoxes = missedBoxes;
        return this;
    }

    public Result solvedClues(List<Clue> solvedClues) {
        this.solvedClues = solvedClues;
        return this;
    }

    public Result brokenClues(List<Clue> brokenClues) {
        this.brokenClues = brokenClues;
        return this;
    }

    @Override
    public String toString() {
        // targetedClue is printed in full, boxes included, through Clue.toString.
        return "Result{" +
                "player=" + player +
                ", targetedClue=" + targetedClue +
                ", solvedBoxes=" + solvedBoxes +
                ", takenOverBoxes=" + takenOverBoxes +
                ", missedBoxes=" + missedBoxes +
                ", solvedClues=" + solvedClues +
                ", brokenClues=" + brokenClues +
                '}';
    }
}
