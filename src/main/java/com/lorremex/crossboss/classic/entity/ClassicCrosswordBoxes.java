package com.lorremex.crossboss.classic.entity;

/**
 * The classic board: boxes indexed [v][h] (row, column); null marks a black cell.
 */
public class ClassicCrosswordBoxes {

    private Box[][] boxes;

    public Box[][] getBoxes() {
        return boxes;
    }

    public void setBoxes(Box[][] boxes) {
        this.boxes = boxes;
    }
}
