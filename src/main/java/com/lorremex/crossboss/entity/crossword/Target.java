package com.lorremex.crossboss.entity.crossword;

/**
 * The first cell of a word: column h, row v, and the word's direction.
 */
public class Target {

    private int h;
    private int v;
    private boolean horizontal;

    public Target() {
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }
}
