/*
 * Keeps a mutable position, size and alpha next to final copies of the values given to the
 * constructor. Setters and translate change only the mutable set, and reset copies the originals
 * back, so the same holder can be animated again from the same start. Visibility is kept apart
 * from alpha; it is never set by the constructor, so it starts false.
 */
package com.lorremex.crossboss.scandinavian.entity;

/**
 * Position, size and alpha that tweens animate (see BasicTweenAccessor). The values given to the
 * constructor are kept as the originals that reset() returns to.
 */
public class BasicAnimationHolder {

    private float x;
    private float y;
    private float width;
    private float height;
    private float alpha;

    /**
     * Final, so these survive any number of setter, translate or tween calls, and the getOrg
     * accessors read them without touching the animated values.
     */
    private final float orgX;
    private final float orgY;
    private final float orgW;
    private final float orgH;
    private final float orgAlpha;

    /**
     * Starts false because the constructor never assigns it, so a new holder is hidden exactly as
     * one after reset().
     */
    private boolean visible;

    public BasicAnimationHolder(float x, float y, float width, float height, float alpha) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.alpha = alpha;
        this.orgX = x;
        this.orgY = y;
        this.orgW = width;
        this.orgH = height;
        this.orgAlpha = alpha;
    }

    /**
     * Back to the original bounds and alpha, and hidden until setVisible(true).
     */
    public void reset() {
        x = orgX;
        y = orgY;
        width = orgW;
        height = orgH;
        alpha = orgAlpha;
        visible = false;
    }

    /**
     * Adds to the current position, not the original, so calls accumulate: from x = 10,
     * translate(5, 0) twice leaves x at 20, and only reset() brings it back to 10.
     */
    public void translate(float dx, float dy) {
        x += dx;
        y += dy;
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

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getOrgX() {
        return orgX;
    }

    public float getOrgY() {
        return orgY;
    }

    public float getOrgW() {
        return orgW;
    }

    public float getOrgH() {
        return orgH;
    }

    public float getOrgAlpha() {
        return orgAlpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
