/*
 * Holds the animation state that AnimationGDX and AnimationRenderer both reach: the current word
 * line and a synchronized list of sprite animations the renderer draws each frame.
 */
package com.lorremex.crossboss.classic.ui.animation;

import com.lorremex.crossboss.scandinavian.entity.BasicAnimationHolder;
import com.lorremex.crossboss.scandinavian.entity.IndependentSpriteAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimationHolder {

    /**
     * While null, AnimationRenderer.renderWordLine draws nothing.
     */
    private BasicAnimationHolder wordLine;
    private List<IndependentSpriteAnimation> spriteAnimations = Collections.synchronizedList(new ArrayList<>());

    public List<IndependentSpriteAnimation> getSpriteAnimations() {
        return spriteAnimations;
    }

    public void setWordLine(BasicAnimationHolder wordLine) {
        this.wordLine = wordLine;
    }

    public BasicAnimationHolder getWordLine() {
        return wordLine;
    }
}
