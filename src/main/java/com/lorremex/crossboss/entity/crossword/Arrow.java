package com.lorremex.crossboss.entity.crossword;

/**
 * An arrow at board pixel x, y; type picks its picture (see BasicArrow).
 */
public class Arrow {

    private float x;
    private float y;
    private int type;

    public Arrow() {
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
