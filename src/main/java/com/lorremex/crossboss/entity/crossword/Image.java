/*
 * Holds a picture area's width, height and position as plain mutable ints behind getters and
 * setters. The no-argument constructor leaves all four at zero, and nothing here checks ranges or
 * ties the fields to each other.
 */
package com.lorremex.crossboss.entity.crossword;

/**
 * A picture area of the board, in cells.
 */
public class Image {

    private int width;
    private int height;
    private int posX;
    private int posY;

    public Image() {
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }
}
