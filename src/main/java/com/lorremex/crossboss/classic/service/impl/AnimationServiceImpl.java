/*
 * Builds an AnimatedResult from a Result in three parts: the targeted clue with each of its boxes
 * classified, every solved clue other than the targeted one with its taken-over boxes that no
 * broken-clue animation claims, and every broken clue paired with one taken-over box. All input is
 * read from the Result and nothing is stored between calls. A non-null targeted clue is required,
 * since the targeted parts and isTargeted dereference it.
 */
package com.lorremex.crossboss.classic.service.impl;

import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.Clue;
import com.lorremex.crossboss.classic.entity.Result;
import com.lorremex.crossboss.classic.service.AnimationService;
import com.lorremex.crossboss.classic.ui.animation.domain.AnimatedBrokenClue;
import com.lorremex.crossboss.classic.ui.animation.domain.AnimatedExtraSolvedClue;
import com.lorremex.crossboss.classic.ui.animation.domain.AnimatedResult;
import com.lorremex.crossboss.classic.ui.animation.domain.AnimatedTargetedBox;
import com.lorremex.crossboss.classic.ui.animation.domain.AnimatedTargetedBoxType;
import com.lorremex.crossboss.classic.ui.animation.domain.AnimatedTargetedClue;

import java.util.ArrayList;
import java.util.List;

public class AnimationServiceImpl implements AnimationService {

    @Override
    public AnimatedResult getAnimatedResult(Result result) {
        return new AnimatedResult()
                .animatedTargetedClue(getAnimatedTargetedClue(result))
                .animatedExtraSolvedClues(getAnimatedExtraSolvedClues(result))
                .animatedBrokenClues(getAnimatedBrokenClues(result));
    }

    private AnimatedTargetedClue getAnimatedTargetedClue(Result result) {
        return new AnimatedTargetedClue().clue(result.getTargetedClue()).animatedTargetedBoxes(getAnimatedTargetedBoxes(result));
    }

    private List<AnimatedTargetedBox> getAnimatedTargetedBoxes(Result result) {
        List<AnimatedTargetedBox> animatedTargetedBoxes = new ArrayList<>();
        for (Box box : result.getTargetedClue().getBoxes()) {
            AnimatedTargetedBoxType type = getAnimatedTargetedBoxType(box, result);
            animatedTargetedBoxes.add(new AnimatedTargetedBox().type(type).box(box));
        }
        return animatedTargetedBoxes;
    }

    /**
     * Checks run in a fixed order, so the first match wins: taken over and outside every broken
     * clue, then solved, then missed. A box found in none of the three lists is SKIPPED, and a
     * taken-over box that lies inside a broken clue falls through to the later checks.
     */
    private AnimatedTargetedBoxType getAnimatedTargetedBoxType(Box box, Result result) {
        List<Box> solvedBoxes = result.getSolvedBoxes();
        List<Box> missedBoxes = result.getMissedBoxes();
        for (Box takenOverBox : result.getTakenOverBoxes()) {
            if (box.equals(takenOverBox) && !inBrokenClue(box, result)) {
                return AnimatedTargetedBoxType.TAKEN_OVER_NOT_IN_BROKEN_CLUE;
            }
        }
        for (Box solvedBox : solvedBoxes) {
            if (box.equals(solvedBox)) {
                return AnimatedTargetedBoxType.SOLVED;
            }
        }
        for (Box missedBox : missedBoxes) {
            if (box.equals(missedBox)) {
                return AnimatedTargetedBoxType.MISSED;
            }
        }
        return AnimatedTargetedBoxType.SKIPPED;
    }

    /**
     * Looks at every box of every broken clue, matching by equals through contains.
     */
    private boolean inBrokenClue(Box box, Result result) {
        List<Clue> brokenClues = result.getBrokenClues();
        for (Clue brokenClue : brokenClues) {
            if (brokenClue.getBoxes().contains(box)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike inBrokenClue, this matches only the single box chosen for each broken clue, and by
     * reference. A taken-over box that sits in a broken clue but was not the one chosen for it
     * therefore counts as not animated. The broken-clue list is rebuilt on each call.
     */
    private boolean isAnimatedInBrokenClue(Box box, Result result) {
        List<AnimatedBrokenClue> animatedBrokenClues = getAnimatedBrokenClues(result);
        if (animatedBrokenClues == null || animatedBrokenClues.isEmpty()) {
            return false;
        }
        for (AnimatedBrokenClue animatedBrokenClue : animatedBrokenClues) {
            if (animatedBrokenClue.getBox() == box) {
                return true;
            }
        }
        return false;
    }

    /**
     * The targeted clue is skipped because getAnimatedTargetedClue already animates it.
     */
    private List<AnimatedExtraSolvedClue> getAnimatedExtraSolvedClues(Result result) {
        List<AnimatedExtraSolvedClue> animatedExtraSolvedClues = new ArrayList<>();
        List<Clue> solvedClues = result.getSolvedClues();
        for (Clue solvedClue : solvedClues) {
            if (!isTargeted(solvedClue, result)) {
                animatedExtraSolvedClues.add(new AnimatedExtraSolvedClue()
                        .clue(solvedClue)
                        .takenOverBoxesNotInBrokenClue(getTakenOverBoxesNotInBrokenClue(solvedClue, result)));
            }
        }
        return animatedExtraSolvedClues;
    }

    /**
     * Keeps the solved clue's box order and adds only the taken-over boxes that no broken-clue
     * animation already shows.
     */
    private List<Box> getTakenOverBoxesNotInBrokenClue(Clue solvedClue, Result result) {
        List<Box> takenOverBoxesNotInBrokenClue = new ArrayList<>();
        List<Box> solvedClueBoxes = solvedClue.getBoxes();
        for (Box box : solvedClueBoxes) {
            if (result.getTakenOverBoxes().contains(box)) {
                if (!isAnimatedInBrokenClue(box, result)) {
                    takenOverBoxesNotInBrokenClue.add(box);
                }
            }
        }
        return takenOverBoxesNotInBrokenClue;
    }

    /**
     * Produces one entry per broken clue, in Result order; the paired box is null when the clue
     * holds no taken-over box.
     */
    private List<AnimatedBrokenClue> getAnimatedBrokenClues(Result result) {
        List<AnimatedBrokenClue> animatedBrokenClues = new ArrayList<>();
        List<Clue> brokenClues = result.getBrokenClues();
        for (Clue brokenClue : brokenClues) {
            animatedBrokenClues.add(new AnimatedBrokenClue().clue(brokenClue).box(getTakenOverBox(brokenClue, result)));
        }
        return animatedBrokenClues;
    }

    /**
     * Returns the first taken-over box, in Result order, that the clue contains. With taken-over
     * boxes [A, B] and a clue holding only B, it returns B; with neither, it returns null.
     */
    private Box getTakenOverBox(Clue clue, Result result) {
        List<Box> takenOverBoxes = result.getTakenOverBoxes();
        for(Box takenOverBox : takenOverBoxes) {
            if (clue.getBoxes().contains(takenOverBox)) {
                return takenOverBox;
            }
        }
        return null;
    }

    private boolean isTargeted(Clue clue, Result result) {
        return result.getTargetedClue().equals(clue);
    }

}
