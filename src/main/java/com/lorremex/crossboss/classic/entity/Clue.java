/*
 * Holds one clue: its id, its grid start (v, h), its text and direction, its lock and unlock
 * flags, which role solved or broke it, and the boxes it covers, in order. Each field has a plain
 * setter and a chainable method that returns this. equals compares boxes, and Box.equals compares
 * only clue ids, so the mutual references between boxes and clues do not make equality loop.
 */
package com.lorremex.crossboss.classic.entity;

import java.util.List;

public class Clue {
    private int id;
    private int v, h;
    private String description;
    private boolean horizontal;
    /**
     * The lock state is stored apart from the two unlocked flags, and nothing in this class ties
     * them together.
     */
    private boolean locked;
    private PlayerRole solvedBy;
    private PlayerRole brokenBy;
    private List<Box> boxes;
    private boolean unlockedByPlayer;
    private boolean unlockedByOpponent;
    private boolean animating;

    /**
     * Returns the index of the first box at (v, h), or -1 when boxes is null or no box matches.
     * For example, for boxes at h 2, 3 and 4 on one row, asking for h 4 returns 2.
     */
    public int getLetterIndexByPosition(int v, int h) {
        if (boxes == null) {
            return -1;
        }
        for (int i = 0; i < boxes.size(); i++) {
            Box box = boxes.get(i);

            if (box.getH() == h && box.getV() == v) {
                return i;
            }
        }
        return -1;
    }

    public boolean isSolved() {
        return solvedBy != null;
    }

    public boolean isBroken() {
        return brokenBy != null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean isVertical() {
        // Direction is a single flag, so any clue that is not horizontal counts as vertical.
        return !horizontal;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public PlayerRole getSolvedBy() {
        return solvedBy;
    }

    public void setSolvedBy(PlayerRole solvedBy) {
        this.solvedBy = solvedBy;
    }

    public PlayerRole getBrokenBy() {
        return brokenBy;
    }

    public void setBrokenBy(PlayerRole brokenBy) {
        this.brokenBy = brokenBy;
    }

    public List<Box> getBoxes() {
        return boxes;
    }

    public void setBoxes(List<Box> boxes) {
        this.boxes = boxes;
    }

    public boolean isUnlockedByPlayer() {
        return unlockedByPlayer;
    }

    public void setUnlockedByPlayer(boolean unlockedByPlayer) {
        this.unlockedByPlayer = unlockedByPlayer;
    }

    public boolean isUnlockedByOpponent() {
        return unlockedByOpponent;
    }

    public void setUnlockedByOpponent(boolean unlockedByOpponent) {
        this.unlockedByOpponent = unlockedByOpponent;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public Clue id(int id) {
        this.id = id;
        return this;
    }

    public Clue v(int v) {
        this.v = v;
        return this;
    }

    public Clue h(int h) {
        this.h = h;
        return this;
    }

    public Clue description(String description) {
        this.description = description;
        return this;
    }

    public Clue horizontal(boolean horizontal) {
        this.horizontal = horizontal;
        return this;
    }

    public Clue locked(boolean locked) {
        this.locked = locked;
        return this;
    }

    public Clue solvedBy(PlayerRole solvedBy) {
        this.solvedBy = solvedBy;
        return this;
    }

    public Clue brokenBy(PlayerRole brokenBy) {
        this.brokenBy = brokenBy;
        return this;
    }

    public Clue boxes(List<Box> boxes) {
        this.boxes = boxes;
        return this;
    }

    public Clue unlockedByPlayer(boolean unlockedByPlayer) {
        this.unlockedByPlayer = unlockedByPlayer;
        return this;
    }

    public Clue unlockedByOpponent(boolean unlockedByOpponent) {
        this.unlockedByOpponent = unlockedByOpponent;
        return this;
    }

    public Clue animating(boolean animating) {
        this.animating = animating;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Clue clue = (Clue) o;

        if (id != clue.id) return false;
        if (v != clue.v) return false;
        if (h != clue.h) return false;
        if (horizontal != clue.horizontal) return false;
        if (locked != clue.locked) return false;
        if (unlockedByPlayer != clue.unlockedByPlayer) return false;
        if (unlockedByOpponent != clue.unlockedByOpponent) return false;
        if (animating != clue.animating) return false;
        // This throws NullPointerException when this clue's description is null.
        if (!description.equals(clue.description)) return false;
        // brokenBy is not compared, so two clues that differ only in who broke them are equal.
        if (solvedBy != clue.solvedBy) return false;
        // Box lists are compared element by element with Box.equals, which stops at clue ids. A
        // null boxes list on this side throws.
        return boxes.equals(clue.boxes);

    }

    @Override
    public int hashCode() {
        // The hash uses id, position and direction, all of which equals also checks. For example,
        // id 1, v 0, h 2, horizontal gives ((31+0)*31+2)*31+1 = 29854.
        int result = id;
        result = 31 * result + v;
        result = 31 * result + h;
        result = 31 * result + (horizontal ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Printing boxes uses Box.toString, which leaves out clues, so this does not recurse;
        // brokenBy is not printed.
        return "Clue{" +
                "id=" + id +
                ", v=" + v +
                ", h=" + h +
                ", description='" + description + '\'' +
                ", horizontal=" + horizontal +
                ", locked=" + locked +
                ", solvedBy=" + solvedBy +
                ", boxes=" + boxes +
                ", unlockedByPlayer=" + unlockedByPlayer +
                ", unlockedByOpponent=" + unlockedByOpponent +
                ", animating=" + animating +
                '}';
    }
}
