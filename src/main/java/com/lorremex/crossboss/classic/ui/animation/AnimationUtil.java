/*
 * Maps grid boxes to pixel positions, 40 units per cell from the container's origin, with column h
 * giving x and row v giving y. It also builds a word-line holder for a clue from its first and
 * last boxes.
 */
package com.lorremex.crossboss.classic.ui.animation;

import com.badlogic.gdx.math.Rectangle;
import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.Clue;
import com.lorremex.crossboss.classic.util.CrosswordUtil;
import com.lorremex.crossboss.scandinavian.entity.BasicAnimationHolder;

public class AnimationUtil {

    private CrosswordUtil crosswordUtil = new CrosswordUtil();

    public float getX(Box box, Rectangle container) {
        return container.getX() + box.getH() * 40f;
    }

    public float getY(Box box, Rectangle container) {
        return container.getY() + box.getV() * 40f;
    }

    public BasicAnimationHolder getWordLine(Clue clue, Rectangle container) {
        return getWordLine(clue, false, container);
    }

    public BasicAnimationHolder getWordLine(Clue clue, boolean large, Rectangle container) {
        Box firstBox = crosswordUtil.getFirstBox(clue);
        Box lastBox = crosswordUtil.getLastBox(clue);
        float startX = getX(firstBox, container);
        float startY = getY(firstBox, container);
        float endX = getX(lastBox, container);
        float endY = getY(lastBox, container);
        // Adding 20 moves to the cell centre. E.g. horizontal from h=1 to h=4 at container x 0:
        // startX 40, endX 160, x 60, width 120; with large, x becomes 120 and width stays 120.
        float x = startX + 20f;
        float y = startY + 20f;
        float width = 0;
        float height = 0;
        if (clue.isHorizontal()) {
            width = endX - startX;
            x = large ? x + width / 2 : x;
        } else {
            height = endY - startY;
            y = large ? y + height / 2 : y;
        }
        return new BasicAnimationHolder(x, y, width, height, 1);
    }

}
