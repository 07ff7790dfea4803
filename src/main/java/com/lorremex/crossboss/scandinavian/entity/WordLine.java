/*
 * Builds and draws the line that links a word's squares. The constructor turns the ordered square
 * list into segments, each a BasicAnimationHolder whose x and y are a start point and whose width
 * and height are the offset to the end point. The segments are short connectors between
 * neighbouring squares plus one long stroke per straight run, and a new run begins where the word
 * turns or jumps a gap. startExpandAnimation queues one tween per segment so they draw in turn,
 * and startExplodeAnimation queues a particle burst over each segment. render strokes the segments
 * with the shape renderer and, while the expansion runs, hides those not yet reached.
 */
package com.lorremex.crossboss.scandinavian.entity;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lorremex.crossboss.scandinavian.ScandinavianCrosswordGDX;
import com.lorremex.crossboss.scandinavian.ui.animation.AnimationCollection;
import com.lorremex.crossboss.scandinavian.ui.animation.ParticleEffectCollection;
import com.lorremex.crossboss.scandinavian.ui.tween.TweenQueueObject;
import com.lorremex.crossboss.sound.CrossBossSound;
import com.lorremex.crossboss.sound.SoundHelper;

import java.util.ArrayList;

/**
 * <pre>
 *
 * Activity/Class Name:         WordLine
 *
 * Description:
 *      Class to render crossword word lines
 *
 * </pre>
 */
public class WordLine {

    private ArrayList<BasicAnimationHolder> animations = new ArrayList<BasicAnimationHolder>();

    private boolean isAnimating = false;

    /**
     * With fewer than two squares no segments are made and render draws nothing. Example: squares
     * at (0,0), (40,0) and (80,0) give connectors at i 1 and 2 and, at the last square, one run
     * from (20,20) to (100,20), three segments in all.
     */
    public WordLine(ArrayList<BasicSquare> relevantSquares) {

        if (relevantSquares.size() <= 1)
            return;

        // true if the first two squares lie on the same row
        boolean isHz = relevantSquares.get(0).getRect().getY() == relevantSquares.get(1).getRect().getY();

        int startSq = 0;
        for (int i = 0; i < relevantSquares.size(); i++) {
            if (i > 0) {

                float startX, startY, width, height;
                // Short connector segment between the previous and the current square
                if (isHz) {
                    // A horizontal connector runs from 6 before to 7 past the current square's x,
                    // at the y offsets of the previous and current squares; for x 40 after a
                    // square at y 0, that is (34,20) to (47,20). The width and height variables
                    // hold end coordinates, which become sizes below.
                    startX = relevantSquares.get(i).getRect().getX() - 7 + 1;
                    width = relevantSquares.get(i).getRect().getX() + 7;
                    startY = relevantSquares.get(i - 1).getRect().getY() + 20.0f;
                    height = relevantSquares.get(i).getRect().getY() + 20.0f;
                } else {
                    // A vertical connector mirrors this: from the previous square's x offset to
                    // the current one's, spanning 6 before to 7 past the current square's y.
                    startX = relevantSquares.get(i - 1).getRect().getX() + 20.0f;
                    width = relevantSquares.get(i ).getRect().getX() + 20.0f;
                    startY = relevantSquares.get(i ).getRect().getY() - 7 + 1;
                    height = relevantSquares.get(i ).getRect().getY() + 7;
                }

                animations.add(new BasicAnimationHolder(startX, startY, width - startX, height - startY, 1.0f));
            }

            // At the last square the open run is closed, unless it would start and end on the same
            // square.
            if (i == relevantSquares.size() - 1) {
                if (startSq < i) {
                    addRun(relevantSquares, startSq, i);
                }
                break;
            }

            // hzPass and vtPass mean the next square leaves the current direction (the same x
            // while horizontal, the same y while vertical); hzDistPass means a jump of more than
            // 45 along either axis.
            boolean hzPass = relevantSquares.get(i).getRect().getX() == relevantSquares.get(i + 1).getRect().getX() && isHz;
            boolean vtPass = relevantSquares.get(i).getRect().getY() == relevantSquares.get(i + 1).getRect().getY() && !isHz;
            // If diff between two points is > length, break it down
            boolean hzDistPass = relevantSquares.get(i + 1).getRect().getY() - relevantSquares.get(i).getRect().getY() > 45.0f
                    || relevantSquares.get(i + 1).getRect().getX() - relevantSquares.get(i).getRect().getX() > 45.0f;

            if (hzPass || vtPass || hzDistPass) {
                // The direction is read again from the current and next squares, so the connectors
                // that follow use the new direction.
                isHz = relevantSquares.get(i).getRect().getY() == relevantSquares.get(i + 1).getRect().getY();
                addRun(relevantSquares, startSq, i);
                // After a turn, the new run starts at the corner square so the strokes meet; after
                // a gap, it starts at the next square and leaves the gap undrawn.
                if (hzPass || vtPass) {
                    startSq = i;
                } else if (hzDistPass) {
                    startSq = i + 1;
                }
            }
        }
    }

    /**
     * Adds the segment of one run, from the offset point of square from to that of square to.
     */
    private void addRun(ArrayList<BasicSquare> relevantSquares, int from, int to) {
        float lineStartX = relevantSquares.get(from).getRect().getX() + 20.0f;
        float lineStartY = relevantSquares.get(from).getRect().getY() + 20.0f;
        animations.add(new BasicAnimationHolder(
                lineStartX,
                lineStartY,
                relevantSquares.get(to).getRect().getX() + 20.0f - lineStartX,
                relevantSquares.get(to).getRect().getY() + 20.0f - lineStartY,
                1));
    }

    /**
     * Returns the queue for the caller to run; isAnimating is set before any tween starts, so
     * render hides each segment until its own tween begins.
     */
    public ArrayList<TweenQueueObject> startExpandAnimation() {
        ArrayList<TweenQueueObject> queue = new ArrayList<TweenQueueObject>();
        for (int i = 0; i < animations.size(); i++) {
            // Each tween delays the next queued entry by its own duration, so segments draw one
            // after another. A segment shows once its tween starts; the last segment's end
            // stops the hiding.
            final boolean last = i == animations.size() - 1;
            final BasicAnimationHolder segment = animations.get(i);
            Tween t = AnimationCollection.drawWordLine(segment, () -> {
                segment.setVisible(true);
                SoundHelper.play(CrossBossSound.GET_WORD_XYLO);
            }, () -> {
                if (last) isAnimating = false;
            });
            queue.add(new TweenQueueObject(t, ScandinavianCrosswordGDX.lineTweenManager));
            queue.get(queue.size() - 1).setDelayAfterStart(t.getDuration());
            queue.get(queue.size() - 1).addLifeTime(t.getDuration());
        }
        isAnimating = true;
        return queue;
    }

    /**
     * Each segment is reset first, then a particle burst is placed at its centre with its size and
     * the given colour; a segment at (20,20) with width 80 and height 0 bursts at (60,20). Only
     * the last entry waits 0.25 s after it starts.
     */
    public ArrayList<TweenQueueObject> startExplodeAnimation(Color color) {
        ArrayList<TweenQueueObject> queue = new ArrayList<TweenQueueObject>();
        for (int i = 0; i < animations.size(); i++) {
            BasicAnimationHolder ba = animations.get(i);
            ba.reset();
            ParticleEffectPool.PooledEffect tmp = ParticleEffectCollection.getDotsplosion(ba.getX() + ba.getWidth() / 2,
                    ba.getY() + ba.getHeight() / 2, ba.getWidth(), ba.getHeight(), color);
            TweenQueueObject tm = new TweenQueueObject(tmp);
            tm.setDelayAfterStart(i == animations.size() - 1 ? 0.25f : 0f);
            queue.add(tm);
        }
        return queue;
    }

    public void render(ShapeRenderer s) {
        // iterating by for loop, otherwise: java.util.ConcurrentModificationException
        int tmpLen = this.animations.size();
        for (int i = 0; i < tmpLen; i++) {
            BasicAnimationHolder a;
            try {
                a = this.animations.get(i);
            } catch (IndexOutOfBoundsException ignored) {
                continue;
            }
            // While animating, segments whose tween has not started are hidden. This keeps
            // queued, unstarted segments from appearing early.
            if (!isAnimating || a.isVisible()) {
                // Strokes from the start point to the start plus the offset, 3 units thick.
                s.rectLine(a.getX(), a.getY(), a.getX() + a.getWidth(), a.getY() + a.getHeight(), 3.0f);
            }
        }
    }
}
