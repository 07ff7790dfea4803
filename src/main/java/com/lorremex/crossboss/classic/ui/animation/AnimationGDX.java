/*
 * Runs the crossword's animations. It keeps one animation holder per grid box for the selection
 * circles and another for the hint rings, and two alpha holders that drive the background hint
 * fading. It also turns a move Result, a letter reveal or a clue unlock into scheduled steps. Each
 * sequence runs on its own LifeTime: startAnimation sets the crossword's animating flag, lets an
 * AnimationManager schedule steps, then schedules a hand-over that clears the flag and calls the
 * EndListener. init must run before any targeting or animation call. update must be called every
 * frame to advance the shared tweens.
 */
package com.lorremex.crossboss.classic.ui.animation;

import com.badlogic.gdx.math.Rectangle;
import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.ClassicCrosswordBoxes;
import com.lorremex.crossboss.classic.entity.Clue;
import com.lorremex.crossboss.classic.entity.EnteredLetter;
import com.lorremex.crossboss.classic.entity.Result;
import com.lorremex.crossboss.classic.service.AnimationService;
import com.lorremex.crossboss.classic.service.impl.AnimationServiceImpl;
import com.lorremex.crossboss.classic.ui.ClassicCrosswordGDX;
import com.lorremex.crossboss.classic.ui.animation.domain.AnimatedBrokenClue;
import com.lorremex.crossboss.classic.ui.animation.domain.AnimatedExtraSolvedClue;
import com.lorremex.crossboss.classic.ui.animation.domain.AnimatedResult;
import com.lorremex.crossboss.classic.ui.animation.domain.AnimatedTargetedBox;
import com.lorremex.crossboss.classic.util.CrosswordUtil;
import com.lorremex.crossboss.listeners.EndListener;
import com.lorremex.crossboss.scandinavian.entity.BasicAnimationHolder;
import com.lorremex.crossboss.scandinavian.ui.animation.AnimationCollection;
import com.lorremex.crossboss.scandinavian.ui.animation.CrossBossTweenManager;
import com.lorremex.crossboss.sound.SoundHelper;

import java.util.List;

public class AnimationGDX {

    /**
     * Static, so every AnimationGDX instance shares this tween manager; update and clear act on
     * tweens started by any instance.
     */
    private static final CrossBossTweenManager tweenManager = new CrossBossTweenManager();

    private AnimationUtil animationUtil = new AnimationUtil();
    private CrosswordUtil crosswordUtil = new CrosswordUtil();
    private AnimationService animationService = new AnimationServiceImpl();

    private ClassicCrosswordGDX crosswordGDX;
    private Rectangle container;
    private Animations animations;
    private ParticleEffects particleEffects;
    /**
     * Indexed [v][h], so the grid fits 11 rows and 9 columns; cells the box iteration never visits
     * stay null.
     */
    private BasicAnimationHolder[][] circles = createAnimationHolderContainer();
    private BasicAnimationHolder hintAlphaHolder;
    private BasicAnimationHolder hintCircleAlphaHolder;
    /**
     * Kept separate from circles so hint rings can change size without touching the selection
     * circles of the same box.
     */
    private BasicAnimationHolder[][] hints = createAnimationHolderContainer();
    private AnimationHolder animationHolder = new AnimationHolder();

    private BasicAnimationHolder[][] createAnimationHolderContainer() {
        return new BasicAnimationHolder[11][9];
    }

    public AnimationGDX(ClassicCrosswordGDX crosswordGDX) {
        this.crosswordGDX = crosswordGDX;
    }

    /**
     * container must be stored first, because fillAnimationHolders reads it when placing each
     * holder.
     */
    public void init(ClassicCrosswordBoxes boxes, Rectangle container) {
        this.container = container;
        animations = new Animations(container, this);
        particleEffects = new ParticleEffects(container);
        fillAnimationHolders(circles, boxes);
        fillAnimationHolders(hints, boxes);
        startBackgroundAnimation();
    }

    private void fillAnimationHolders(BasicAnimationHolder[][] holders, ClassicCrosswordBoxes boxes) {
        crosswordUtil.iterateNotNull(boxes, (v, h, box) -> {
            // Each holder starts at the box's cell corner, 41 by 41 and fully opaque; e.g. box
            // h=2, v=3 in a container at (10, 20) gives (90, 140).
            holders[v][h] = new BasicAnimationHolder(animationUtil.getX(box, container), animationUtil.getY(box, container), 41f, 41f, 1f);
        });
    }

    /**
     * Both holders carry only an alpha value (position and size are zero); they start at 1 and 0.8
     * and are handed to AnimationCollection.revealLetter with different parameters.
     */
    private void startBackgroundAnimation() {
        hintAlphaHolder = new BasicAnimationHolder(0, 0, 0, 0, 1f);
        AnimationCollection.revealLetter(hintAlphaHolder, 0.05f);

        hintCircleAlphaHolder = new BasicAnimationHolder(0, 0, 0, 0, .8f);
        AnimationCollection.revealLetter(hintCircleAlphaHolder, 0.3f);
    }

    /**
     * Must be called every frame, or no scheduled tween moves.
     */
    public void update() {
        tweenManager.update();
    }

    public void targetClue(Clue targetedClue, Clue previousTargetedClue, Box selectedBox, List<EnteredLetter> enteredLetters) {
        animations.targetClue(targetedClue, previousTargetedClue, selectedBox, enteredLetters);
    }

    public void targetSelectedBox(Box selectedBox) {
        animations.targetSelectedBox(selectedBox);
    }

    public void animateResult(Result result, boolean animateExtraSolvedClues, EndListener endListener) {
        // Wraps the result steps in startAnimation so the animating flag and end listener surround
        // the whole sequence.
        startAnimation(lifeTime -> startAnimation(result, animateExtraSolvedClues, lifeTime), endListener);
    }

    /**
     * Steps go onto one LifeTime in this order: targeted boxes, broken clues across the targeted
     * clue, the targeted clue if solved, broken clues parallel to it, then extra solved clues.
     */
    private void startAnimation(Result result, boolean animateExtraSolvedClues, LifeTime lifeTime) {
        AnimatedResult animatedResult = animationService.getAnimatedResult(result);
        animateTargetedBoxes(animatedResult, animateExtraSolvedClues, lifeTime);
        animateBrokenClues(animatedResult, animateExtraSolvedClues, lifeTime, false);
        animateSolvedTargetedClue(animatedResult, animateExtraSolvedClues, lifeTime);
        animateBrokenClues(animatedResult, animateExtraSolvedClues, lifeTime, true);
        animateExtraSolvedClues(animatedResult, animateExtraSolvedClues, lifeTime);
    }

    private void animateTargetedBoxes(AnimatedResult result, boolean animateExtraSolvedClues, LifeTime lifeTime) {
        // Ensures animations.skip is scheduled at most once per result, and only when extra solved
        // clues are not animated, for boxes that are neither SOLVED nor MISSED.
        boolean skip = false;
        List<AnimatedTargetedBox> animatedTargetedBoxes = result.getAnimatedTargetedClue().getAnimatedTargetedBoxes();
        for (AnimatedTargetedBox animatedTargetedBox : animatedTargetedBoxes) {
            Box box = animatedTargetedBox.getBox();
            switch (animatedTargetedBox.getType()) {
                case SOLVED -> {
                    animations.appear(box, lifeTime);
                    animations.movePoint(box, animateExtraSolvedClues, true, lifeTime);
                }
                case MISSED -> animations.explodeCircle(box, animateExtraSolvedClues, lifeTime);
                default -> {
                    if (!animateExtraSolvedClues && !skip) {
                        animations.skip(lifeTime);
                        skip = true;
                    }
                }
            }
        }
        // A second pass, so taken-over boxes outside broken clues are scheduled after every
        // solved, missed and skip step from the first pass.
        for (AnimatedTargetedBox animatedTargetedBox : animatedTargetedBoxes) {
            Box box = animatedTargetedBox.getBox();
            switch (animatedTargetedBox.getType()) {
                case TAKEN_OVER_NOT_IN_BROKEN_CLUE -> animateTakenOverBox(box, animateExtraSolvedClues, lifeTime);
            }
        }
    }

    /**
     * With animateParallelWords false only broken clues whose orientation differs from the
     * targeted clue are animated; with true only those sharing it. E.g. targeted horizontal and
     * broken vertical: animated on the false pass, skipped on the true pass. A null list schedules
     * nothing.
     */
    private void animateBrokenClues(AnimatedResult result, boolean animateExtraSolvedClues, LifeTime lifeTime, boolean animateParallelWords) {
        Clue targetedClue = result.getAnimatedTargetedClue().getClue();
        if (result.getAnimatedBrokenClues() == null) {
            return;
        }
        for (AnimatedBrokenClue animatedBrokenClue : result.getAnimatedBrokenClues()) {
            Clue brokenClue = animatedBrokenClue.getClue();
            if ((animateParallelWords && targetedClue.isHorizontal() != brokenClue.isHorizontal())
                    || (!animateParallelWords && targetedClue.isHorizontal() == brokenClue.isHorizontal())) {
                continue;
            }
            // The taken-over box is optional; when present it is animated before the clue itself.
            if (animatedBrokenClue.getBox() != null) {
                animateTakenOverBox(animatedBrokenClue.getBox(), animateExtraSolvedClues, lifeTime);
            }
            animateBrokenClue(brokenClue, animateExtraSolvedClues, lifeTime);
        }
    }

    private void animateTakenOverBox(Box box, boolean animateExtraSolvedClues, LifeTime lifeTime) {
        // Schedules the lose-point sound with a 0.25 argument, then a bounce, dots and two point
        // moves (true, then false) for the same box.
        lifeTime.scheduleSound(SoundHelper.getLosePointSound(), 0.25f);
        animations.bounce(box, lifeTime);
        particleEffects.dotsplosion(box, animateExtraSolvedClues, lifeTime);
        animations.movePoint(box, animateExtraSolvedClues, true, lifeTime);
        animations.movePoint(box, animateExtraSolvedClues, false, lifeTime);
    }

    private void animateBrokenClue(Clue clue, boolean animateExtraSolvedClues, LifeTime lifeTime) {
        lifeTime.scheduleSound(SoundHelper.getLoseWordSound());
        particleEffects.dotsplosion(clue, animateExtraSolvedClues, lifeTime);
        animations.moveWordPoint(clue, animateExtraSolvedClues, false, lifeTime);
    }

    /**
     * Nothing is scheduled when the targeted clue is not solved.
     */
    private void animateSolvedTargetedClue(AnimatedResult result, boolean animateExtraSolvedClues, LifeTime lifeTime) {
        Clue targetedClue = result.getAnimatedTargetedClue().getClue();
        if (targetedClue.isSolved()) {
            animateSolvedClue(targetedClue, animateExtraSolvedClues, lifeTime);
        }
    }

    private void animateExtraSolvedClues(AnimatedResult result, boolean animateExtraSolvedClues, LifeTime lifeTime) {
        // For each extra solved clue, its taken-over boxes outside broken clues come before the
        // clue's own solved animation.
        for (AnimatedExtraSolvedClue animatedExtraSolvedClue : result.getAnimatedExtraSolvedClues()) {
            for (Box box : animatedExtraSolvedClue.getTakenOverBoxesNotInBrokenClue()) {
                animateTakenOverBox(box, animateExtraSolvedClues, lifeTime);
            }
            animateSolvedClue(animatedExtraSolvedClue.getClue(), animateExtraSolvedClues, lifeTime);
        }
    }

    /**
     * Ripples, the word line and a point move with true, all on the caller's LifeTime.
     */
    private void animateSolvedClue(Clue clue, boolean animateExtraSolvedClues, LifeTime lifeTime) {
        particleEffects.ripples(clue, animateExtraSolvedClues, lifeTime);
        animations.drawWordLine(clue, lifeTime);
        animations.moveWordPoint(clue, animateExtraSolvedClues, true, lifeTime);
    }

    public void revealLetter(EndListener endListener) {
        startAnimation(lifeTime -> animations.revealLetter(lifeTime), endListener);
    }

    public void unlockClue(Clue unlockedClue, EndListener endListener) {
        startAnimation(lifeTime -> animations.unlockClue(unlockedClue, lifeTime), endListener);
    }

    /**
     * The flag is set before the manager runs, and the hand-over is scheduled only after the
     * manager has added its steps to the LifeTime; the listener is optional.
     */
    private void startAnimation(AnimationManager animationManager, EndListener endListener) {
        crosswordGDX.setAnimating(true);
        LifeTime lifeTime = new LifeTime();
        animationManager.start(lifeTime);
        lifeTime.scheduleHandOver(() -> {
            crosswordGDX.setAnimating(false);
            if (endListener != null) {
                endListener.onEnd();
            }
        });
    }

    /**
     * Acts on the static tween manager, so tweens from every instance are cleared.
     */
    public void clear(boolean complete) {
        tweenManager.clear(complete);
    }

    public BasicAnimationHolder getCircle(Box box) {
        return getHolder(circles, box);
    }

    public BasicAnimationHolder getHint(Box box) {
        return getHolder(hints, box);
    }

    /**
     * Returns null for a grid cell that was never filled.
     */
    private BasicAnimationHolder getHolder(BasicAnimationHolder[][] container, Box box) {
        return container[box.getV()][box.getH()];
    }

    /**
     * hintAlphaHolder is created in init, so this and getHintCircleAlpha are only valid after
     * init.
     */
    public float getHintAlpha() {
        return hintAlphaHolder.getAlpha();
    }

    public float getHintCircleAlpha() {
        return hintCircleAlphaHolder.getAlpha();
    }

    public AnimationHolder getAnimationHolder() {
        return animationHolder;
    }
}
