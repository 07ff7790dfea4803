/*
 * Holds one cell of the classic grid: its position (v, h), its letter, the clues it belongs to,
 * which roles solved, took over or revealed it, and flags for animation and replay visibility.
 * Every field has a plain setter and a chainable method that returns this. Boxes and clues hold
 * references to each other, which is why equality here compares clue ids rather than Clue objects.
 */
package com.lorremex.crossboss.classic.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Box implements Cloneable {
    private int v, h;
    private String letter;
    /**
     * The capacity of 2 matches BoxType, which accepts only one or two parent clues.
     */
    private List<Clue> clues = new ArrayList<>(2);
    private PlayerRole solvedBy;
    private PlayerRole takenOverBy;
    /**
     * Both roles can reveal the same box, so this is a list, and isRevealed turns true once any
     * role is present.
     */
    private List<PlayerRole> revealedBy = new ArrayList<>(2);
    private boolean animating;

    private boolean invisibleInReplay;

    public boolean isSolved() {
        return solvedBy != null;
    }

    public boolean isTakenOver() {
        return takenOverBy != null;
    }

    public boolean isRevealed() {
        return !revealedBy.isEmpty();
    }

    public boolean isRevealedBy(PlayerRole playerRole) {
        return revealedBy.contains(playerRole);
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<Clue> getClues() {
        return clues;
    }

    public void setClues(List<Clue> clues) {
        this.clues = clues;
    }

    public PlayerRole getSolvedBy() {
        return solvedBy;
    }

    public void setSolvedBy(PlayerRole solvedBy) {
        this.solvedBy = solvedBy;
    }

    public PlayerRole getTakenOverBy() {
        return takenOverBy;
    }

    public void setTakenOverBy(PlayerRole takenOverBy) {
        this.takenOverBy = takenOverBy;
    }

    public List<PlayerRole> getRevealedBy() {
        return revealedBy;
    }

    public void setRevealedBy(List<PlayerRole> revealedBy) {
        this.revealedBy = revealedBy;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public boolean isInvisibleInReplay() {
        return invisibleInReplay;
    }

    public void setInvisibleInReplay(boolean invisibleInReplay) {
        this.invisibleInReplay = invisibleInReplay;
    }

    public Box v(int v) {
        this.v = v;
        return this;
    }

    public Box h(int h) {
        this.h = h;
        return this;
    }

    public Box letter(String letter) {
        this.letter = letter;
        return this;
    }

    public Box clues(List<Clue> clues) {
        this.clues = clues;
        return this;
    }

    public Box solvedBy(PlayerRole solvedBy) {
        this.solvedBy = solvedBy;
        return this;
    }

    public Box takenOverBy(PlayerRole takenOverBy) {
        this.takenOverBy = takenOverBy;
        return this;
    }

    public Box revealedBy(List<PlayerRole> revealedBy) {
        this.revealedBy = revealedBy;
        return this;
    }

    public Box animating(boolean animating) {
        this.animating = animating;
        return this;
    }

    public Box invisibleInReplay(boolean invisibleInReplay) {
        this.invisibleInReplay = invisibleInReplay;
        return this;
    }

    @Override
    public Box clone() throws CloneNotSupportedException {
        // The copy is shallow, so the clone shares the clues and revealedBy lists with the
        // original; changing either list through one box changes it for both.
        return (Box) super.clone();
    }

    /**
     * Compares position, animating, letter, clue ids, solvedBy and revealedBy. takenOverBy and
     * invisibleInReplay are not part of equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Box box = (Box) o;

        if (v != box.v) return false;
        if (h != box.h) return false;
        if (animating != box.animating) return false;
        // This throws NullPointerException when this box's letter is null.
        if (!letter.equals(box.letter)) return false;
        // Clues are compared by id: Clue.equals compares its boxes, which would come back here.
        if (clues.size() != box.clues.size()) return false;
        for (int i = 0; i < clues.size(); i++) {
            if (clues.get(i).getId() != box.clues.get(i).getId()) return false;
        }
        // PlayerRole is an enum, so comparing references is enough.
        if (solvedBy != box.solvedBy) return false;
        // List equality depends on order, so a box revealed by [PLAYER, OPPONENT] is not equal to
        // one revealed by [OPPONENT, PLAYER].
        return revealedBy.equals(box.revealedBy);

    }

    @Override
    public int hashCode() {
        // The hash uses only the position, which equals also compares, so equal boxes always hash
        // alike; boxes at the same cell with different letters collide but stay unequal.
        return Objects.hash(v, h);
    }

    @Override
    public String toString() {
        // Clues are left out; printing them would call Clue.toString, which prints its boxes
        // again.
        return "Box{" +
                "v=" + v +
                ", h=" + h +
                ", letter='" + letter + '\'' +
                ", solvedBy=" + solvedBy +
                ", revealedBy=" + revealedBy +
                ", animating=" + animating +
                '}';
    }
}
