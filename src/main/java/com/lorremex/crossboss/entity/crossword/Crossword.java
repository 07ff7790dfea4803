/*
 * The crossword file's layout, read into plain fields and lists. Each list starts as an empty
 * ArrayList, so the getters return a list rather than null unless a setter is given null. Width
 * and height start at 0. Nothing checks them against the number or length of grid rows.
 */
package com.lorremex.crossboss.entity.crossword;

import java.util.ArrayList;
import java.util.List;

/**
 * The crossword file (crossword.txt) as read by Jackson. The lists start empty, so a file that
 * fails to parse leaves an empty grid behind.
 */
public class Crossword {

    private int width;
    private int height;
    /**
     * Initialised here so code reading the lists can skip null checks after a default
     * construction.
     */
    private List<String> grid = new ArrayList<>();
    private List<String> solutions = new ArrayList<>();
    private List<Key> keys = new ArrayList<>();
    private List<Arrow> arrows = new ArrayList<>();
    /**
     * Uses the same Arrow type as arrows, kept in a separate list so it can be drawn or handled
     * apart.
     */
    private List<Arrow> bigArrows = new ArrayList<>();
    private List<Image> images = new ArrayList<>();
    /**
     * Null when the file gives no author, since no default is set.
     */
    private String author;

    public Crossword() {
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

    public List<String> getGrid() {
        return grid;
    }

    public void setGrid(List<String> grid) {
        this.grid = grid;
    }

    public List<String> getSolutions() {
        return solutions;
    }

    public void setSolutions(List<String> solutions) {
        this.solutions = solutions;
    }

    public List<Key> getKeys() {
        return keys;
    }

    public void setKeys(List<Key> keys) {
        this.keys = keys;
    }

    public List<Arrow> getArrows() {
        return arrows;
    }

    public void setArrows(List<Arrow> arrows) {
        this.arrows = arrows;
    }

    public List<Arrow> getBigArrows() {
        return bigArrows;
    }

    public void setBigArrows(List<Arrow> bigArrows) {
        this.bigArrows = bigArrows;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
