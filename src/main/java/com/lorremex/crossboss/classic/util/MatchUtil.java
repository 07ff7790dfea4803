/*
 * Maps between grid boxes and positions in a color string for a nine-wide grid: getColor turns a
 * box's v and h into an index and reads that character, and getBoxByColorIndex turns an index back
 * into a row and column.
 */
package com.lorremex.crossboss.classic.util;

import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.ClassicCrosswordBoxes;

public class MatchUtil {

    private int getColorIndex(Box box) {
        return getColorIndex(box.getV(), box.getH());
    }

    public Box getBoxByColorIndex(ClassicCrosswordBoxes crosswordBoxes, int colorIndex) {
        Box[][] boxes = crosswordBoxes.getBoxes();
        // For example, index 20 gives v = 2 and h = 2.
        int v = colorIndex / 9;
        int h = colorIndex % 9;
        return boxes[v][h];
    }

    public char getColor(Box box, String colors) {
        int colorIndex = getColorIndex(box);
        return colors.toCharArray()[colorIndex];
    }

    // Colors are stored row by row for a grid nine boxes wide.
    private int getColorIndex(int v, int h) {
        return v * 9 + h;
    }

}
