/*
 * Records a letter placed at grid position (v, h), with plain setters and chainable setters that
 * return this.
 */
package com.lorremex.crossboss.classic.entity;

public class EnteredLetter {
    private int v;
    private int h;
    private String letter;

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

    public EnteredLetter v(int v) {
        this.v = v;
        return this;
    }

    public EnteredLetter h(int h) {
        this.h = h;
        return this;
    }

    public EnteredLetter letter(String letter) {
        this.letter = letter;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EnteredLetter that = (EnteredLetter) o;

        if (v != that.v) return false;
        if (h != that.h) return false;
        // Unlike Box.equals, a null letter is allowed here: two null letters count as equal, while
        // one null and one set letter do not.
        return letter != null ? letter.equals(that.letter) : that.letter == null;

    }
}
