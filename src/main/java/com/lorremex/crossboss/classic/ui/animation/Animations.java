/*
 * Plays the classic grid's box, point, unlock and word-line animations by queuing them on a shared
 * LifeTime. Each method starts its tween or timer at the LifeTime's current offset. Where later
 * steps should wait for it, the method then adds its own length to that offset. Sprite effects go
 * through startSpriteAnimation, which puts the sprites into the AnimationHolder's list only
 * between the timeline's START and END callbacks, so they are drawn only while they move. Box
 * circles come from AnimationGDX and are reset before each reuse, and consecutive calls play in
 * sequence only when they share one LifeTime.
 */
package com.lorremex.crossboss.classic.ui.animation;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.lorremex.crossboss.BasicCrosswordDrawer;
import com.lorremex.crossboss.classic.ClassicCrosswordDrawer;
import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.Clue;
import com.lorremex.crossboss.classic.entity.EnteredLetter;
import com.lorremex.crossboss.classic.util.CrosswordUtil;
import com.lorremex.crossboss.scandinavian.entity.BasicAnimationHolder;
import com.lorremex.crossboss.scandinavian.entity.IndependentSpriteAnimation;
import com.lorremex.crossboss.scandinavian.ui.animation.AnimationCollection;
import com.lorremex.crossboss.scandinavian.ui.animation.CrossBossTweenManager;
import com.lorremex.crossboss.sound.CrossBossSound;
import com.lorremex.crossboss.sound.SoundHelper;
import com.lorremex.crossboss.util.GDXHelper;

import java.util.List;
import java.util.TimerTask;

public class Animations {

    /**
     * Screen rectangle of the grid; box positions, and the centre and width used by the unlock
     * animation, are derived from it.
     */
    private Rectangle container;
    private AnimationGDX animationGDX;
    /**
     * Taken once from animationGDX in the constructor; its sprite list and word line decide what
     * is drawn.
     */
    private AnimationHolder animationHolder;
    private AnimationUtil animationUtil = new AnimationUtil();
    private CrosswordUtil crosswordUtil = new CrosswordUtil();

    public Animations(Rectangle container, AnimationGDX animationGDX) {
        this.container = container;
        this.animationGDX = animationGDX;
        this.animationHolder = animationGDX.getAnimationHolder();
    }

    /**
     * The selected box is re-targeted on every call, but the sweep over the clue's other boxes
     * runs only when the targeted clue changed, compared by reference.
     */
    public void targetClue(Clue targetedClue, Clue previousTargetedClue, Box box, List<EnteredLetter> enteredLetters) {
        targetSelectedBox(box);

        if (targetedClue != previousTargetedClue) {
            targetOuterBoxes(targetedClue, box, enteredLetters);
        }
    }

    public void targetSelectedBox(Box box) {
        BasicAnimationHolder animation = animationGDX.getCircle(box);
        animation.reset();
        AnimationCollection.targetSelectedBox(animation);
        animation.setVisible(true);
    }

    /**
     * Spreads outward from the selected box in both directions, one step per loop pass, each step
     * 0.03 s later than the previous one. Example: a five-box clue with counts of 2 before and 2
     * after bounces indices 1 and 3 at 0.03 s, then indices 0 and 4 at 0.06 s.
     */
    private void targetOuterBoxes(Clue clue, Box box, List<EnteredLetter> enteredLetters) {
        int boxesBefore = crosswordUtil.getNumberOfBoxes(clue, box, false);
        int boxesAfter = crosswordUtil.getNumberOfBoxes(clue, box, true);

        List<Box> boxes = clue.getBoxes();
        int max = Math.max(boxesBefore, boxesAfter);

        float delay = 0.03f;

        for (int i = 0; i < max; i++) {
            Box beforeBox1;
            // The sound depends on the step index, so each ring outward gets its own sound from
            // SoundHelper.
            Sound sound = SoundHelper.getSubsequentSquareSound(i);

            boolean has1 = false;
            if (i < boxesBefore) {
                // Counts back from the box just before the selection, so i = 0 is the direct
                // neighbour.
                beforeBox1 = boxes.get(boxesBefore - 1 - i);
                target(beforeBox1, enteredLetters, delay, sound);
                has1 = true;
            }

            if (i < boxesAfter) {
                // Counts forward from the first box after the selection.
                Box beforeBox2 = boxes.get(boxes.size() - boxesAfter + i);
                // Each step plays its sound once: the after-side box gets it only when no
                // before-side box was handed it at this step.
                target(beforeBox2, enteredLetters, delay, has1 ? null : sound);
            }

            delay += 0.03f;
        }
    }

    /**
     * Solved boxes and boxes already holding an entered letter are left unchanged and play
     * nothing; any other box has its circle reset and only shown once its bounce begins after the
     * given delay.
     */
    private void target(Box box, List<EnteredLetter> enteredLetters, float delay, Sound sound) {
        if (box.isSolved()) {
            return;
        }

        if (crosswordUtil.hasEnteredLetter(box, enteredLetters)) {
            return;
        }

        BasicAnimationHolder animation = animationGDX.getCircle(box);
        animation.reset();

        AnimationCollection.bounceBox(animation, delay, () -> {
            animation.setVisible(true);

            SoundHelper.play(sound);
        });
    }

    /**
     * Launches one 28x28 shard per entry of greenPieces, taken from redPieces when red is set, so
     * redPieces needs at least as many entries. Shards start 6 units into the box. The shard
     * timelines do not advance the LifeTime; instead the wrong-letter sound is queued at the
     * current offset and 0.2 s is added afterwards.
     */
    public void explodeCircle(Box box, boolean red, LifeTime lifeTime) {
        float x = getX(box);
        float y = getY(box);
        int size = BasicCrosswordDrawer.greenPieces.size();

        for (int i = 0; i < size; i++) {
            Sprite sprite = new Sprite((red ? BasicCrosswordDrawer.redPieces : BasicCrosswordDrawer.greenPieces).get(i));
            sprite.setSize(28, 28);

            IndependentSpriteAnimation spriteAnimation = new IndependentSpriteAnimation(x + 6, y + 6, 28, 28, 1);
            spriteAnimation.setSprite(sprite);

            startSpriteAnimation(AnimationCollection.moveShard(x, y, spriteAnimation), lifeTime, spriteAnimation);
        }

        lifeTime.scheduleSound(CrossBossSound.WRONG_LETTER);
        lifeTime.add(0.2f);
    }

    /**
     * The badge depends on who scored and the sign: opponent gains use red_p1, opponent losses
     * green_n1, player gains green_p1 and player losses red_n1. The quarter-scale sprite's right
     * edge sits 40 units right of the box's x. Its START plays the letter-point sound, and later
     * steps wait 0.2 s.
     */
    public void movePoint(Box box, boolean isOpponent, boolean positive, LifeTime lifeTime) {
        Sprite sprite = new Sprite(isOpponent ? (positive ? BasicCrosswordDrawer.red_p1 : BasicCrosswordDrawer.green_n1) : (positive ? BasicCrosswordDrawer.green_p1 : BasicCrosswordDrawer.red_n1));
        GDXHelper.scale(sprite, 0.25f);

        IndependentSpriteAnimation spriteAnimation = new IndependentSpriteAnimation(getX(box) + 40f - sprite.getWidth(), getY(box), sprite.getWidth(), sprite.getHeight(), 1);
        spriteAnimation.setSprite(sprite);

        startSpriteAnimation(AnimationCollection.movePoint(spriteAnimation), lifeTime, 0.2f, CrossBossSound.GET_LETTER_POINT, spriteAnimation);
    }

    /**
     * Works like movePoint but is anchored at the clue's last box and uses the word badges; later
     * steps wait 0.5 s.
     */
    public void moveWordPoint(Clue clue, boolean isOpponent, boolean positive, LifeTime lifeTime) {
        Box box = crosswordUtil.getLastBox(clue);
        Sprite sprite = new Sprite(isOpponent ? (positive ? BasicCrosswordDrawer.red_pw1 : BasicCrosswordDrawer.green_nw1) : (positive ? BasicCrosswordDrawer.green_pw1 : BasicCrosswordDrawer.red_nw1));
        GDXHelper.scale(sprite, 0.25f);

        IndependentSpriteAnimation spriteAnimation = new IndependentSpriteAnimation(getX(box) + 40f - sprite.getWidth(), getY(box), sprite.getWidth(), sprite.getHeight(), 1);
        spriteAnimation.setSprite(sprite);

        startSpriteAnimation(AnimationCollection.movePoint(spriteAnimation), lifeTime, 0.5f, CrossBossSound.GET_WORD_POINT, spriteAnimation);
    }

    /**
     * Plays the reveal sound at the current offset and pushes later steps back by 1 s.
     */
    public void revealLetter(LifeTime lifeTime) {
        lifeTime.scheduleSound(CrossBossSound.SHOW_LETTER, 0, 1f);
    }

    /**
     * The padlock starts at almost zero scale and the arrow at 0.53 scale, both at the first box.
     * The arrow's target is the last box, with 40 added to x for across clues, or 40 added to y
     * for other clues only when lastBox.getV() is below 10.
     */
    public void unlockClue(Clue clue, LifeTime lifeTime) {
        Box firstBox = crosswordUtil.getFirstBox(clue);
        Sprite padlockSprite = new Sprite(ClassicCrosswordDrawer.unlockedPadlock);
        GDXHelper.scale(padlockSprite, 0.01f);

        IndependentSpriteAnimation padlockAnimation = new IndependentSpriteAnimation(getX(firstBox), getY(firstBox), padlockSprite.getWidth(), padlockSprite.getHeight(), 1);
        padlockAnimation.setSprite(padlockSprite);

        Vector2 containerCenter = new Vector2();
        container.getCenter(containerCenter);

        Box lastBox = crosswordUtil.getLastBox(clue);
        Sprite arrowSprite = new Sprite(clue.isHorizontal() ? ClassicCrosswordDrawer.arrowAcross : ClassicCrosswordDrawer.arrowDown);
        GDXHelper.scale(arrowSprite, 0.53f);

        IndependentSpriteAnimation arrowAnimation = new IndependentSpriteAnimation(getX(firstBox), getY(firstBox), arrowSprite.getWidth(), arrowSprite.getHeight(), 1);
        arrowAnimation.setSprite(arrowSprite);

        float targetX = getX(lastBox);
        float targetY = getY(lastBox);

        if (clue.isHorizontal()) {
            targetX += 40f;
        } else if (lastBox.getV() < 10) {
            targetY += 40f;
        }

        // The box-unlock sound fires 0.1 s after the current offset, while the timeline's START
        // plays UNLOCK; later steps then wait 0.5 s.
        lifeTime.scheduleSound(CrossBossSound.UNLOCK_CLUE_BOXES, 0.1f);
        startSpriteAnimation(
                AnimationCollection.unlockClue(padlockAnimation, arrowAnimation, containerCenter.x, containerCenter.y, container.getWidth(), targetX, targetY),
                lifeTime, 0.5f, CrossBossSound.UNLOCK, padlockAnimation, arrowAnimation
        );
    }

    /**
     * Plays no sound and leaves the LifeTime unchanged, so the next animation may start at the
     * same moment.
     */
    private void startSpriteAnimation(
            Timeline timeline,
            LifeTime lifeTime,
            IndependentSpriteAnimation... spriteAnimations
    ) {
        startSpriteAnimation(timeline, lifeTime, null, null, spriteAnimations);
    }

    /**
     * delay is how far the LifeTime advances once this timeline is queued, not the timeline's own
     * delay, which is the current offset; a null delay lets the next step overlap this one.
     */
    private void startSpriteAnimation(
            Timeline timeline,
            LifeTime lifeTime,
            Float delay,
            CrossBossSound sound,
            IndependentSpriteAnimation... spriteAnimations
    ) {
        // The sprites are only drawn while the timeline is running
        timeline
                .delay(lifeTime.getLifeTime())
                .setCallbackTriggers(TweenCallback.START | TweenCallback.END)
                .setCallback((type, source) -> {
                    switch (type) {
                        case TweenCallback.START:
                            for (IndependentSpriteAnimation spriteAnimation : spriteAnimations) {
                                animationHolder.getSpriteAnimations().add(spriteAnimation);
                            }

                            if (sound != null) {
                                SoundHelper.play(sound);
                            }

                            break;

                        case TweenCallback.END:
                            for (IndependentSpriteAnimation spriteAnimation : spriteAnimations) {
                                animationHolder.getSpriteAnimations().remove(spriteAnimation);
                            }

                            break;

                        default:
                    }
                })
                .start(CrossBossTweenManager.sprite);

        // The offset is advanced only after the timeline has read it, so this timeline starts at
        // the old offset and the next one after delay.
        if (delay != null) {
            lifeTime.add(delay);
        }
    }

    /**
     * Unlike the sprite animations, the offset grows by the timeline's whole duration, so the next
     * step starts once the line is drawn. The holder shows the word line while it is drawn; at the
     * end the line is cleared and the clue's animating flag reset.
     */
    public void drawWordLine(Clue clue, LifeTime lifeTime) {
        BasicAnimationHolder wordLine = animationUtil.getWordLine(clue, container);

        var timeline = AnimationCollection.drawWordLine(
                wordLine,
                () -> animationHolder.setWordLine(wordLine),
                () -> {
                    clue.setAnimating(false);
                    animationHolder.setWordLine(null);
                }
        )
                .delay(lifeTime.getLifeTime())
                .start(CrossBossTweenManager.line);

        lifeTime.add(timeline.getDuration());
    }

    /**
     * Bounces at the current offset without advancing it, and clears the box's animating flag when
     * the bounce finishes.
     */
    public void bounce(Box box, LifeTime lifeTime) {
        BasicAnimationHolder animation = animationGDX.getCircle(box);
        animation.reset();

        AnimationCollection.bounceBox(animation, lifeTime.getLifeTime(), () -> animation.setVisible(true), () -> {
            box.setAnimating(false);
        });
    }

    /**
     * Shows nothing itself: a Timer task clears the box's animating flag at the current offset,
     * running on the Timer's thread.
     */
    public void appear(Box box, LifeTime lifeTime) {
        lifeTime.scheduleTask(new TimerTask() {
            @Override
            public void run() {
                box.setAnimating(false);
            }
        });
    }

    /**
     * Plays the skip sound at the current offset and delays later steps by 0.2 s.
     */
    public void skip(LifeTime lifeTime) {
        lifeTime.scheduleSound(CrossBossSound.SKIP_LETTER, 0f, 0.2f);
    }

    /**
     * Screen position of the box within container, as computed by AnimationUtil.
     */
    private float getX(Box box) {
        return animationUtil.getX(box, container);
    }

    private float getY(Box box) {
        return animationUtil.getY(box, container);
    }
}
