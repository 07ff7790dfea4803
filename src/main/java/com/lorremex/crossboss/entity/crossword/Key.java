package com.lorremex.crossboss.entity.crossword;

import java.util.ArrayList;
import java.util.List;

/**
 * A clue. x, y, width and height are board pixels (40 per cell, y down); the targets are the
 * first cells of the words the clue belongs to.
 */
public class Key {

    private String text;
    private List<Target> targets = new ArrayList<>();
    private float x;
    private float y;
    private float width;
    private float height;

    public Key() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Target> getTargets() {
        return targets;
    }

    public void setTargets(List<Target> targets) {
        this.targets = targets;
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
}
