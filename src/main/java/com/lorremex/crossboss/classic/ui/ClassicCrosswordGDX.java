/*
 * Draws and drives a 9-by-11 crossword board of 40-pixel cells with libGDX, turning taps, keyboard
 * characters and prompt-button presses into target, highlight and move requests. A tap is mapped
 * to a box through getV and getH. On the opponent's turn, or when the box cannot be targeted, it
 * highlights a clue for reading. Otherwise it targets a clue for input, filling targetedBoxes,
 * cluesInTargetedBoxes and selectedBox, and typed characters collect in enteredLetters until DONE
 * sends a fillInWord move. Server data arrives through injectMatchData and replayMove, which
 * update the boxes and rebuild the visible lock arrows, and render reads all this shared state
 * each frame. setClassicCrosswordBoxes must run before setPosition, which builds the container,
 * font and arrow sprites from the board.
 */
package com.lorremex.crossboss.classic.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.lorremex.crossboss.CrossBoss;
import com.lorremex.crossboss.CrosswordGDX;
import com.lorremex.crossboss.Settings;
import com.lorremex.crossboss.api.dto.move.WordLetterValue;
import com.lorremex.crossboss.classic.ClassicCrosswordDrawer;
import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.BoxType;
import com.lorremex.crossboss.classic.entity.ClassicCrosswordBoxes;
import com.lorremex.crossboss.classic.entity.Clue;
import com.lorremex.crossboss.classic.entity.ClueBounds;
import com.lorremex.crossboss.classic.entity.EnteredLetter;
import com.lorremex.crossboss.classic.entity.PlayerRole;
import com.lorremex.crossboss.classic.entity.ReplayData;
import com.lorremex.crossboss.classic.entity.Result;
import com.lorremex.crossboss.classic.service.MatchService;
import com.lorremex.crossboss.classic.service.ReplayService;
import com.lorremex.crossboss.classic.service.impl.MatchServiceImpl;
import com.lorremex.crossboss.classic.service.impl.ReplayServiceImpl;
import com.lorremex.crossboss.classic.ui.animation.AnimationGDX;
import com.lorremex.crossboss.classic.ui.animation.AnimationRenderer;
import com.lorremex.crossboss.classic.util.CrosswordUtil;
import com.lorremex.crossboss.classic.util.GestureUtil;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.listeners.EndListener;
import com.lorremex.crossboss.sound.CrossBossSound;
import com.lorremex.crossboss.sound.SoundHelper;
import com.lorremex.crossboss.util.GDXHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ClassicCrosswordGDX extends CrosswordGDX {

    /**
     * Static, so every board instance shares one layout; renderLetter is its only user and
     * measures each letter with it before centring.
     */
    private static GlyphLayout layout = new GlyphLayout();
    private ClassicCrosswordBoxes classicCrosswordBoxes;
    private Rectangle container;
    private BitmapFont font;

    /**
     * One arrow sprite per clue, built once in initLockArrows and never removed;
     * renderTargetedLockArrows looks arrows up here by clue.
     */
    private final Map<Clue, Sprite> lockArrowMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * The subset of arrows actually drawn each frame; synchronizeLockArrows rebuilds it and
     * renderLockArrows iterates it, both inside synchronized blocks on this list.
     */
    private final List<Sprite> lockArrows = Collections.synchronizedList(new ArrayList<>(99));

    /**
     * Row-then-column view of the grid taken from classicCrosswordBoxes; getBox and
     * setNextSelectedBox index it as boxes[v][h].
     */
    private Box[][] boxes;
    private GestureUtil gestureUtil = new GestureUtil();
    private CrosswordUtil crosswordUtil = new CrosswordUtil();

    private MatchService matchService = new MatchServiceImpl();
    private ReplayService replayService = new ReplayServiceImpl();

    /**
     * Boxes of the targeted clue in the clue's own order; render takes the first and last as the
     * ends of the unshadowed strip.
     */
    private final List<Box> targetedBoxes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every clue that crosses a targeted box, so lock arrows of crossing locked clues can be
     * redrawn above the shadow.
     */
    private final List<Clue> cluesInTargetedBoxes = Collections.synchronizedList(new ArrayList<>());

    // ****************** //
    // clues under cursor //
    // ****************** //
    private Clue previousTargetedClue;
    /**
     * Null means nothing is targeted, which isTargeted, showKeyboard and render test.
     */
    private Clue targetedClue;
    /**
     * Read-only clue shown in the bottom bar and outlined in green; kept apart from the targeted
     * clue and set by taps that cannot target.
     */
    private Clue highlightedClue;
    private Clue previousHighlightedClue;
    /**
     * Box that receives the next typed letter; it moves along the targeted clue with each letter
     * or backspace.
     */
    private Box selectedBox;
    private Box tappedBox;
    /**
     * Compared with the new tap in setTargetedClue: a second tap on the same crossing box with
     * nothing typed flips the clue direction.
     */
    private Box previousTappedBox;
    /**
     * True while the on-screen keyboard is open; a re-tap inside the same clue then keeps the
     * letters typed so far.
     */
    private boolean keyboard;
    /**
     * Letters typed for the targeted clue but not yet sent, at most one per cell; untarget empties
     * it.
     */
    private final List<EnteredLetter> enteredLetters = Collections.synchronizedList(new ArrayList<>());

    private AnimationGDX animationGDX;
    private AnimationRenderer animationRenderer;

    public ClassicCrosswordGDX(CrossBoss crossBoss) {
        super(crossBoss);
        // The AnimationGDX instance is created first and handed to the renderer, so both work on
        // the same animation state.
        animationRenderer = new AnimationRenderer(this, animationGDX = new AnimationGDX(this));
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Passes the inherited offsetY field, not the y argument, as the container's vertical
        // origin, after the superclass has taken the new position.
        init(x, offsetY);
    }

    // ********** //
    // initialize //
    // ********** //
    private void init(float x, float y) {
        // 360 by 440 pixels is 9 columns and 11 rows of 40-pixel cells; every getX, getY, getV and
        // getH conversion is relative to this rectangle's corner.
        container = new Rectangle(x, y, getPixelWidth(), getPixelHeight());
        // Needs classicCrosswordBoxes already set, since arrows are created for each clue it holds
        // and placed at the cell iterateClues reports.
        initLockArrows();
        font = GDXHelper.getSquareFont();
        // Letters start white; hint passes recolour the shared font and call resetFont when they
        // finish.
        resetFont();
        animationGDX.init(classicCrosswordBoxes, container);
    }

    private void initLockArrows() {
        // Makes the arrow exactly one cell wide: a region 80 pixels wide gives 40 / 80 = 0.5.
        float scale = 40.0F / ClassicCrosswordDrawer.lockArrowAcross.getRegionWidth();

        crosswordUtil.iterateClues(classicCrosswordBoxes, (v, h, clue) -> {
            Sprite lockArrow = new Sprite(clue.isHorizontal() ? ClassicCrosswordDrawer.lockArrowAcross : ClassicCrosswordDrawer.lockArrowDown);
            // Flipped vertically before placing; on this board getY grows with the row index v.
            lockArrow.flip(false, true);
            lockArrow.setPosition(getX(h), getY(v));
            // Linear filtering smooths the scaled arrow; the filter is set on the shared texture,
            // so it applies to every sprite drawn from it.
            lockArrow.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            GDXHelper.scale(lockArrow, scale);
            lockArrowMap.put(clue, lockArrow);
        });

        // Every arrow starts visible; synchronizeLockArrows later keeps only those whose clue is
        // still locked.
        lockArrows.addAll(lockArrowMap.values());
    }

    // ********** //
    // input - MP //
    // ********** //
    @Override
    public void processTap(float x, float y) {
        // Taps are dropped entirely while an animation runs, so the selection cannot change
        // mid-animation.
        if (isAnimating()) {
            return;
        }

        // Passes false, where dispose passes true, to clear animation effects before handling the
        // tap.
        animationGDX.clear(false);

        if (crossBoss.getMatch().isFinished()) {
            // Once the match is finished any tap just closes the prompts and drops the target.
            clearSelection(true);
        } else {
            // A tap on a black cell or outside the 9-by-11 area gives null, which every branch
            // below treats as a miss.
            Box box = getBox(x, y);
            if (!crossBoss.isMyTurn()) {
                onTap_AI(box);
            } else {
                onTap_myTurn(box);
            }
        }
    }

    private void onTap_AI(Box tappedBox) {
        if (canBeHighlighted(tappedBox)) {
            highlightClue(tappedBox);
        } else {
            unhighlightClue();
        }
    }

    /**
     * Tries three outcomes in order: ask to cancel pending letters, target the tapped box, or drop
     * the target and fall back to highlighting.
     */
    private void onTap_myTurn(Box tappedBox) {
        if (promptCancelInput(tappedBox)) {
            actionResolver.showCancelInput();
        } else if (canBeTargeted(tappedBox)) {
            unhighlightClue();
            target(tappedBox);
            // With the keyboard open, a tap elsewhere in the same clue only moves the selection
            // and keeps the typed letters; a tap on another clue discards them before the prompt
            // is refreshed.
            if (keyboard) {
                if (previousTargetedClue == targetedClue) {
                    return;
                }
                enteredLetters.clear();
            }
            updateTargetUI();
        } else {
            clearSelection(true);
            if (canBeHighlighted(tappedBox)) {
                highlightClue(tappedBox);
            } else {
                unhighlightClue();
            }
        }
    }

    /**
     * True only when letters are pending and the tap leaves the targeted word or hits a solved
     * box, e.g. two letters typed and then a tap on a black cell, whose box is null.
     */
    private boolean promptCancelInput(Box tappedBox) {
        return !enteredLetters.isEmpty() && (tappedBox == null || tappedBox.isSolved() || !targetedBoxes.contains(tappedBox));
    }

    /**
     * An unsolved box can always be targeted; a solved box only through a clue that is not
     * complete.
     */
    private boolean canBeTargeted(Box tappedBox) {
        if (tappedBox == null) {
            return false;
        } else if (!tappedBox.isSolved()) {
            return true;
        } else {
            List<Clue> parentClues = crosswordUtil.getParentClues(classicCrosswordBoxes, tappedBox);
            switch (BoxType.of(parentClues)) {
                case ONE_CLUE_BOX: {
                    Clue clue = parentClues.get(0);
                    return !crosswordUtil.isComplete(clue);
                }
                // For a crossing box, false when both clues are complete or when the one
                // incomplete clue is already targeted; e.g. clue 0 complete and clue 1 targeted
                // gives false, while clue 0 complete and nothing targeted gives true.
                case TWO_CLUE_BOX: {
                    Clue _0Clue = parentClues.get(0);
                    Clue _1Clue = parentClues.get(1);

                    boolean _0CluePredicate = crosswordUtil.isComplete(_0Clue);
                    boolean _1CluePredicate = crosswordUtil.isComplete(_1Clue);
                    if ((_0CluePredicate && _1CluePredicate)
                            || (_0CluePredicate && targetedClue == _1Clue)
                            || (_1CluePredicate && targetedClue == _0Clue)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }

        // Reached by any box type other than one or two clues.
        return true;
    }

    private boolean disableRevealLetterButton(Box tappedBox) {
        // The reveal-letter button is disabled once the current player has already revealed this
        // box.
        return tappedBox.isRevealedBy(getCurrentPlayer());
    }

    private void updateTargetUI() {
        actionResolver.showPrompt(false);
        // Decides the reveal button state from the tapped box, not from selectedBox.
        actionResolver.updatePromptUI(false, disableRevealLetterButton(tappedBox));
    }

    /**
     * setTargetedClue reads previousTappedBox, the old targetedBoxes and enteredLetters, so the
     * box lists are rebuilt only after it has chosen the new clue.
     */
    private void target(Box tappedBox) {
        previousTappedBox = this.tappedBox;
        this.tappedBox = tappedBox;
        setTargetedClue(tappedBox);
        refillList(targetedBoxes, targetedClue.getBoxes());
        refillList(cluesInTargetedBoxes, crosswordUtil.getClues(targetedBoxes));
        // A solved box takes no letter, so the selection jumps to the first unsolved box of the
        // chosen clue.
        selectedBox = tappedBox.isSolved() ? crosswordUtil.getFirstUnsolvedBox(classicCrosswordBoxes, targetedClue, tappedBox) : tappedBox;

        if (targetedClue.isLocked()) {
            actionResolver.hidePromptClue();
        } else {
            actionResolver.showPromptClue(targetedClue.getDescription());
        }

        fireFocusEvent();
        // The animation gets both the new and previous clue plus the pending letters, so it can
        // tell a move inside one word from a switch.
        animationGDX.targetClue(targetedClue, previousTargetedClue, selectedBox, enteredLetters);
        playTargetSound();
    }

    private void playTargetSound() {
        // The select sound plays only when moving within the same clue to a box other than the
        // previously tapped one.
        if (targetedClue == previousTargetedClue && selectedBox != previousTappedBox) {
            SoundHelper.play(CrossBossSound.SELECT_LETTER_CIRCLE);
        }
    }

    /**
     * previousTargetedClue is saved first; a box with one clue takes that clue, and other box
     * types leave targetedClue unchanged.
     */
    private void setTargetedClue(Box tappedBox) {
        previousTargetedClue = targetedClue;

        List<Clue> parentClues = crosswordUtil.getParentClues(classicCrosswordBoxes, tappedBox);

        switch (BoxType.of(parentClues)) {
            case ONE_CLUE_BOX:
                targetedClue = parentClues.get(0);
                break;

            case TWO_CLUE_BOX:
                if (targetedClue == null) {
                    initTargetedClue(parentClues);
                } else if (tappedBox == previousTappedBox && enteredLetters.isEmpty()) {
                    switchTargetedClue(parentClues);
                } else if (previousTargetedClue != null && targetedBoxes.contains(tappedBox)) {
                    targetedClue = previousTargetedClue;
                } else {
                    initTargetedClue(parentClues);
                }
        }
    }

    /**
     * Prefers clue 0 unless it is complete; when both are complete, clue 1 is chosen anyway.
     */
    private void initTargetedClue(List<Clue> parentClues) {
        Clue _0Clue = parentClues.get(0);
        Clue _1Clue = parentClues.get(1);
        targetedClue = crosswordUtil.isComplete(_0Clue) ? _1Clue : _0Clue;
    }

    /**
     * Flips to the other clue unless that one is complete; when the current clue is neither
     * parent, nothing changes.
     */
    private void switchTargetedClue(List<Clue> parentClues) {
        Clue clue0 = parentClues.get(0);
        Clue clue1 = parentClues.get(1);
        if (targetedClue == clue0) {
            if (crosswordUtil.isComplete(clue1)) return;
            targetedClue = clue1;
        } else if (targetedClue == clue1) {
            if (crosswordUtil.isComplete(clue0)) return;
            targetedClue = clue0;
        }
    }

    /**
     * Resets selection state only; prompts and keyboard are hidden separately through
     * clearSelection.
     */
    private void untarget() {
        targetedClue = null;
        previousTargetedClue = null;
        selectedBox = null;
        tappedBox = null;
        previousTappedBox = null;
        enteredLetters.clear();
    }

    private boolean canBeHighlighted(Box tappedBox) {
        if (tappedBox == null) {
            return false;
        } else {
            // A box is highlightable only through a parent clue the util reports as unlocked.
            return crosswordUtil.hasUnlockedParentClues(classicCrosswordBoxes, tappedBox);
        }
    }

    private void highlightClue(Box tappedBox) {
        setHighlightedClue(tappedBox);
        // The description is resent only when the highlighted clue changes, so repeated taps on a
        // one-clue box change nothing on screen.
        if (highlightedClue != previousHighlightedClue) {
            actionResolver.showBottomClue(highlightedClue.getDescription(), false);
        }
    }

    /**
     * A box with one parent clue takes it directly; for a crossing box the first highlight prefers
     * an unlocked clue and every later tap on any crossing box goes through the toggle.
     */
    private void setHighlightedClue(Box tappedBox) {
        previousHighlightedClue = highlightedClue;

        List<Clue> parentClues = crosswordUtil.getParentClues(classicCrosswordBoxes, tappedBox);
        if (parentClues.size() == 1) {
            highlightedClue = parentClues.get(0);
        } else if (highlightedClue == null) {
            initHighlightedClue(parentClues);
        } else {
            switchHighlightedClue(parentClues);
        }
    }

    private void initHighlightedClue(List<Clue> parentClues) {
        Clue _0Clue = parentClues.get(0);
        Clue _1Clue = parentClues.get(1);
        highlightedClue = _0Clue.isLocked() ? _1Clue : _0Clue;
    }

    /**
     * Moves to the other clue when it is unlocked; otherwise, including when the current clue is
     * neither parent, falls back to clue 0 unless it is locked. E.g. clue 0 highlighted and clue 1
     * locked: clue 0 stays.
     */
    private void switchHighlightedClue(List<Clue> parentClues) {
        Clue clue0 = parentClues.get(0);
        Clue clue1 = parentClues.get(1);

        if (highlightedClue == clue0 && !clue1.isLocked()) {
            highlightedClue = clue1;
        } else if (highlightedClue == clue1 && !clue0.isLocked()) {
            highlightedClue = clue0;
        } else {
            highlightedClue = clue0.isLocked() ? clue1 : clue0;
        }
    }

    private void unhighlightClue() {
        previousHighlightedClue = null;
        highlightedClue = null;
        actionResolver.hideBottomClue();
    }

    /**
     * Without a target the button just clears; a locked clue opens the keyboard with a null
     * description so its text stays hidden.
     */
    private void showKeyboard() {
        if (targetedClue == null) {
            clearSelection(true);
        } else {
            String clueDescription = targetedClue.isLocked() ? null : targetedClue.getDescription();
            actionResolver.showKeyboard(clueDescription);
            keyboard = true;
        }
    }

    /**
     * Always hides prompt and keyboard; the flag decides whether the target is dropped too.
     */
    public void clearSelection(boolean untarget) {
        actionResolver.hidePrompt();
        actionResolver.hideKeyboard();
        keyboard = false;
        if (untarget) {
            untarget();
        }
    }

    // ********** //
    // moves - MP //
    // ********** //
    @Override
    public void buttonClicked(int buttonIndex, Match match, int myPlayer) {
        // Presses gestureUtil reports as a double click are dropped.
        if (gestureUtil.isDoubleClick(buttonIndex)) {
            return;
        }

        // Snapshot of the selection taken before the switch; the branches read these locals rather
        // than the fields.
        Box selectedBox = this.selectedBox;
        Clue targetedClue = this.targetedClue;

        // Button 0 opens the keyboard, 1 reveals a letter, 2 opens the clue and 3 clears the
        // highlight field.
        switch (buttonIndex) {
            case 0:
                showKeyboard();
                break;

            case 1:
                if (selectedBox == null) {
                    clearSelection(true);
                } else {
                    // The letter index is the position of the selected box inside the targeted
                    // clue.
                    crossBoss.getGameService().revealLetter(match.getId(), match.getCurrentMoveNumber(), match.isLocalOpponentMove(myPlayer),
                            targetedClue.getId(), targetedClue.getLetterIndexByPosition(selectedBox.getV(), selectedBox.getH()));
                    // Revealing a letter blocks the board too and drops the target; opening a clue
                    // passes false and keeps the target so its description can appear after the
                    // animation.
                    blockControls(true);
                    actionResolver.getEventTracker().trackRevealLetter(match.isOffline(), match.getLanguage());
                    actionResolver.hidePrompt();
                    untarget();
                }
                break;
            case 2:
                if (targetedClue == null) {
                    clearSelection(true);
                } else {
                    crossBoss.getGameService().openClue(match.getId(), match.getCurrentMoveNumber(), match.isLocalOpponentMove(myPlayer),
                            targetedClue.getId());
                    blockControls(false);
                    actionResolver.getEventTracker().trackShowClue(match.isOffline(), match.getLanguage());
                    actionResolver.showPromptClueAfterAnimation(targetedClue.getDescription());
                }
                break;

            case 3:
                // Only the field is cleared; the bottom clue is not hidden here.
                highlightedClue = null;
                break;
        }
    }

    /**
     * Every sent move goes through here: the resolver is told a move was sent, input is switched
     * off, and the flag is passed on as the board-blocking argument.
     */
    private void blockControls(boolean blockCrossword) {
        actionResolver.onMoveSent();
        crossBoss.setAllowInput(false, blockCrossword);
    }

    /**
     * Rebuilds the list of rendered lock arrows so that it only contains the arrows of clues that are still locked.
     */
    private void synchronizeLockArrows() {
        // Clear and refill happen under the list's lock, so renderLockArrows, which locks the same
        // list, never iterates a half-built list.
        synchronized (lockArrows) {
            lockArrows.clear();

            List<Clue> lockedClues = crosswordUtil.getLockedClues(classicCrosswordBoxes);
            for (Map.Entry<Clue, Sprite> entry : lockArrowMap.entrySet()) {
                if (lockedClues.contains(entry.getKey())) {
                    lockArrows.add(entry.getValue());
                }
            }
        }
    }

    // *************** //
    // input character //
    // *************** //

    /**
     * @param character - the character that is entered, or "BSP" for backspace and "DONE" to finish the input
     */
    @Override
    public void inputCharacter(String character, Match match, int myPlayer) {
        // Without a selected box any character cancels the whole input.
        if (selectedBox == null) {
            cancelInput(true);
            return;
        }

        int v = selectedBox.getV();
        int h = selectedBox.getH();

        switch (character) {
            case "BSP":
                // Removes the letter at the selected cell and steps back to the previous unsolved
                // box of the clue.
                crosswordUtil.removeEnteredLetter(v, h, enteredLetters);
                SoundHelper.play(CrossBossSound.ERASE_LETTER);
                setNextSelectedBox_backspace(v, h);
                break;

            case "DONE":
                // DONE with nothing typed is ignored.
                if (enteredLetters.isEmpty()) {
                    return;
                }

                // Fewer letters than unsolved boxes asks for confirmation before sending; e.g. 5
                // boxes with 1 solved need 4 letters, so 3 letters trigger the prompt.
                if (hasEmptyLetters(enteredLetters)) {
                    actionResolver.proceedWithEmptyLetters();
                } else {
                    onInputDone(match, myPlayer);
                }
                break;

            default:
                // At most one entry per cell: an existing entry is overwritten, so retyping a box
                // replaces its letter.
                EnteredLetter enteredLetter = crosswordUtil.getEnteredLetter(v, h, enteredLetters);
                if (enteredLetter == null) {
                    enteredLetters.add(enteredLetter = new EnteredLetter().v(v).h(h));
                }
                enteredLetter.letter(character);
                SoundHelper.play(CrossBossSound.ENTER_LETTER);
                setNextSelectedBox_enterLetter(v, h);
                // Fires focus again even when no next box existed, e.g. after typing into the last
                // unsolved box.
                fireFocusEvent(selectedBox);
                break;
        }
    }

    /**
     * Counts only unsolved targeted boxes, since solved ones take no letter.
     */
    private boolean hasEmptyLetters(List<EnteredLetter> enteredLetters) {
        if (targetedBoxes == null) {
            return false;
        } else {
            int length = 0;
            for (Box targetedBox : targetedBoxes) {
                if (!targetedBox.isSolved()) {
                    length++;
                }
            }

            return enteredLetters.size() < length;
        }
    }

    @Override
    public void onInputDone(Match match, int myPlayer) {
        List<WordLetterValue> wordLetterValues = new ArrayList<>();
        for (EnteredLetter enteredLetter : enteredLetters) {
            int letterIndex = targetedClue.getLetterIndexByPosition(enteredLetter.getV(), enteredLetter.getH());
            wordLetterValues.add(new WordLetterValue(letterIndex, enteredLetter.getLetter()));
        }
        crossBoss.getGameService().fillInWord(match.getId(), match.getCurrentMoveNumber(), match.isLocalOpponentMove(myPlayer),
                targetedClue.getId(), wordLetterValues);
        blockControls(true);
        actionResolver.getEventTracker().trackFillWord(match.isOffline(), match.getLanguage());
        actionResolver.hideKeyboard();
        untarget();
    }

    private void setNextSelectedBox_backspace(int v, int h) {
        setNextSelectedBox(v, h, true);
    }

    private void setNextSelectedBox_enterLetter(int v, int h) {
        setNextSelectedBox(v, h, false);
    }

    /**
     * Starts from boxes[v][h]; when getNextUnsolvedBox gives null the selection stays put, as at
     * the end of a word.
     */
    private void setNextSelectedBox(int v, int h, boolean previous) {
        Box nextBox = crosswordUtil.getNextUnsolvedBox(classicCrosswordBoxes, targetedClue, boxes[v][h], previous);
        if (nextBox != null) {
            selectedBox = nextBox;
            fireFocusEvent();
            animationGDX.targetSelectedBox(selectedBox);
        }
    }

    @Override
    public void cancelInput(boolean full) {
        // Only a full cancel does anything; otherwise target and letters stay.
        if (full) {
            untarget();
            actionResolver.hideKeyboard();
        }
    }

    // ****** //
    // render //
    // ****** //
    @Override
    public void render(ShapeRenderer shapeRenderer, SpriteBatch spriteBatch) {
        // Animation state advances before drawing, so every layer of this frame sees the same
        // step.
        animationGDX.update();

        PlayerRole currentPlayer = getCurrentPlayer();

        // Filled-shape pass: background, cell colours, grid, word lines, solved circles and the
        // highlight outline, all under later layers.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        {
            renderBackground(shapeRenderer);
            renderBoxes(shapeRenderer);
            renderGrid(shapeRenderer);
            renderWordLines(currentPlayer, shapeRenderer);
            renderSolvedCircles(currentPlayer, shapeRenderer);
            renderUnlockedClueOutline(shapeRenderer);
        }
        shapeRenderer.end();

        // Called between passes, outside any begin and end, and drawn through GDXHelper.blend.
        renderRevealedLetterRings(shapeRenderer);
        renderUnlockedClues(shapeRenderer);

        // Sprite pass over the shapes: lock arrows, solved letters, hint letters and the footer.
        spriteBatch.begin();
        {
            renderLockArrows(spriteBatch);
            renderSolvedLetters(spriteBatch);
            renderRevealedLetters(currentPlayer, spriteBatch);
            renderFooter(spriteBatch);
        }
        spriteBatch.end();

        // With a target, everything outside the word's strip is shadowed, then the targeted boxes,
        // their lock arrows, hint letters and typed letters are redrawn above it; sx adds one
        // pixel to the first box's x.
        if (isTargeted()) {
            float sx = getX(targetedBoxes.get(0)) + 1;
            float sy = getY(targetedBoxes.get(0));
            float ex = getX(targetedBoxes.get(targetedBoxes.size() - 1));
            float ey = getY(targetedBoxes.get(targetedBoxes.size() - 1));
            renderShadowExceptRegion(shapeRenderer, sx, sy, ex, ey);
            renderTargetedBoxes(shapeRenderer, spriteBatch);

            spriteBatch.begin();
            renderTargetedRevealedLetters(currentPlayer, spriteBatch);
            renderEnteredLetters(spriteBatch);
            spriteBatch.end();
        }

        // Animation sprites go last, over everything including the shadow.
        spriteBatch.begin();
        animationRenderer.renderSpriteAnimation(spriteBatch);
        spriteBatch.end();
    }

    // draw white background for the crossword field
    private void renderBackground(ShapeRenderer shapeRenderer) {
        shapeRenderer.setColor(Color.WHITE);
        shapeRenderer.rect(container.getX(), container.getY(), container.getWidth(), container.getHeight());
    }

    // render white and black boxes
    private void renderBoxes(ShapeRenderer shapeRenderer) {
        // Null grid entries are black cells; every cell is a 40-pixel square.
        crosswordUtil.iterate(classicCrosswordBoxes, (v, h, box) -> {
            shapeRenderer.setColor(box != null ? Color.WHITE : Color.BLACK);
            shapeRenderer.rect(getX(h), getY(v), 40.0F, 40.0F);
        });
    }

    /**
     * An animating box draws a circle only when taken over: the renderer goes first, and if it
     * reports false the circle uses colours computed from the opponent's view, which swaps player
     * and opponent colours.
     */
    private void renderSolvedCircles(PlayerRole currentPlayer, ShapeRenderer shapeRenderer) {
        crosswordUtil.iterateSolved(classicCrosswordBoxes, (v, h, box) -> {
            Color currentPlayerColor = getPlayerColor(box, currentPlayer);
            if (box.isAnimating()) {
                if (box.isTakenOver()) {
                    if (!animationRenderer.renderTakenOverBox(box, currentPlayerColor, shapeRenderer)) {
                        renderCircle(box, getPlayerColor(box, currentPlayer.getOpponent()), shapeRenderer);
                    }
                }
            } else {
                // Static boxes use the solver's colour from the viewer's side.
                renderCircle(box, currentPlayerColor, shapeRenderer);
            }
        });
    }

    private void renderRevealedLetterRings(ShapeRenderer shapeRenderer) {
        // Each revealed box gets a ring drawn by the animation renderer inside a blended pass.
        GDXHelper.blend(shapeRenderer, renderer -> crosswordUtil.iterateRevealed(classicCrosswordBoxes, (v, h, box) ->
                animationRenderer.renderRevealedLetterRing(box, renderer)));
    }

    /**
     * Opponent-unlocked clues are drawn first and the player's second, so a clue carrying both
     * flags shows the player colour on top.
     */
    private void renderUnlockedClues(ShapeRenderer shapeRenderer) {
        renderUnlockedClues(false, shapeRenderer);
        renderUnlockedClues(true, shapeRenderer);
    }

    private void renderUnlockedClues(boolean byPlayer, ShapeRenderer shapeRenderer) {
        GDXHelper.blend(shapeRenderer, renderer -> crosswordUtil.iterateClues(classicCrosswordBoxes, (v, h, clue) -> {
            if (clue.isLocked()) {
                return;
            }
            if (byPlayer) {
                if (clue.isUnlockedByPlayer()) {
                    renderClue(clue, Settings.PLAYER_CLUE_COLOR, renderer);
                }
            } else if (clue.isUnlockedByOpponent()) {
                renderClue(clue, Settings.OPPONENT_CLUE_COLOR, renderer);
            }
        }));
    }

    private void renderClue(Clue clue, Color color, ShapeRenderer shapeRenderer) {
        shapeRenderer.setColor(color);
        // Fills every box of the clue as a whole cell.
        for (Box box : clue.getBoxes()) {
            shapeRenderer.rect(getX(box), getY(box), 40.0F, 40.0F);
        }
    }

    /**
     * Revealed hints in the targeted word are redrawn above the shadow, but skipped where a letter
     * was typed so the typed letter drawn next is not overlaid.
     */
    private void renderTargetedRevealedLetters(PlayerRole currentPlayer, SpriteBatch spriteBatch) {
        font.setColor(animationRenderer.getHintColor());
        for (Box box : targetedBoxes) {
            if (box.isRevealed() && !crosswordUtil.hasEnteredLetter(box, enteredLetters)) {
                renderRevealedLetter(box, currentPlayer, spriteBatch);
            }
        }
        resetFont();
    }

    // **************************** //
    // render - word lines (circle) //
    // **************************** //
    private void renderWordLines(PlayerRole currentPlayer, ShapeRenderer shapeRenderer) {
        // Solved clues get a line in the solver's colour, drawn by the animation renderer while
        // animating; broken clues compute the colour with the viewer swapped to the opponent, so a
        // clue broken by the opponent shows the player colour.
        crosswordUtil.iterateClues(classicCrosswordBoxes, (v, h, clue) -> {
            if (clue.isSolved()) {
                shapeRenderer.setColor(getPlayerColor(clue.getSolvedBy(), currentPlayer));
                if (clue.isAnimating()) {
                    animationRenderer.renderWordLine(shapeRenderer);
                } else {
                    renderWordLine(clue, shapeRenderer);
                }
            } else if (clue.isBroken()) {
                shapeRenderer.setColor(getPlayerColor(clue.getBrokenBy(), currentPlayer.getOpponent()));
                renderWordLine(clue, shapeRenderer);
            }
        });
    }

    private void renderWordLine(Clue clue, ShapeRenderer shapeRenderer) {
        ClueBounds bounds = crosswordUtil.getBounds(clue);
        // Line runs through the centres of the end cells: for h1 = 2 and h2 = 5, x goes from 80 +
        // 20 = 100 to 200 + 20 = 220 past the container's left edge, 3 pixels thick.
        float lineOffset = 20.0F;

        shapeRenderer.rectLine(getX(bounds.getH1()) + lineOffset, getY(bounds.getV1()) + lineOffset, getX(bounds.getH2()) + lineOffset, getY(bounds.getV2()) + lineOffset, 3.0F);
    }

    private void renderUnlockedClueOutline(ShapeRenderer shapeRenderer) {
        Clue clue = highlightedClue;
        if (clue == null) {
            return;
        }

        ClueBounds bounds = crosswordUtil.getBounds(clue);
        // The outline runs from the first cell's corner to the last cell's far corner, hence the
        // 40 added to the end coordinates.
        GDXHelper.renderRectOutline(getX(bounds.getH1()), getY(bounds.getV1()), getX(bounds.getH2()) + 40.0F, getY(bounds.getV2()) + 40.0F, Settings.CB_GREEN, shapeRenderer);
    }

    /**
     * Skips solved boxes; the selected box, boxes with a typed letter and the remaining empty
     * boxes each get their own look.
     */
    private void renderTargetedBoxes(ShapeRenderer shapeRenderer, SpriteBatch spriteBatch) {
        GDXHelper.blend(shapeRenderer, (renderer) -> {
            for (Box box : targetedBoxes) {
                if (box.isSolved()) {
                    continue;
                }
                if (box == selectedBox) {
                    animationRenderer.renderSelectedBox(box, renderer);
                } else if (crosswordUtil.hasEnteredLetter(box, enteredLetters)) {
                    renderCircle(box, Settings.OUTER_CIRCLE_COLOR, renderer);
                } else {
                    animationRenderer.renderTargetedBox(box, renderer);
                }
            }
        });
        renderTargetedLockArrows(spriteBatch);
    }

    private void renderCircle(Box box, Color color, ShapeRenderer renderer) {
        float x = getX(box);
        float y = getY(box);
        renderer.setColor(color);
        // Diameter 28 offset by 6 centres the circle in the cell, since 6 + 14 = 20, half of 40;
        // drawn with 40 segments.
        renderer.ellipse(x + 6.0F, y + 6.0F, 28.0F, 28.0F, 40);
    }

    // ******************* //
    // render - lock arrow //
    // ******************* //
    private void renderLockArrows(SpriteBatch spriteBatch) {
        synchronized (lockArrows) {
            for (Sprite arrow : lockArrows) {
                arrow.draw(spriteBatch);
            }
        }
    }

    /**
     * Opens its own sprite batch since it is called outside one; draws arrows of locked crossing
     * clues whose first box is unsolved, so they stay visible above the shadow.
     */
    private void renderTargetedLockArrows(SpriteBatch spriteBatch) {
        spriteBatch.begin();
        {
            synchronized (lockArrows) {
                for (Clue clue : cluesInTargetedBoxes) {
                    if (clue.isLocked() && !clue.getBoxes().get(0).isSolved()) {
                        lockArrowMap.get(clue).draw(spriteBatch);
                    }
                }
            }
        }
        spriteBatch.end();
    }

    /**
     * Vertical lines at the 8 interior column borders, horizontal lines at all 12 row borders,
     * edges included.
     */
    private void renderGrid(ShapeRenderer shapeRenderer) {
        shapeRenderer.setColor(Color.BLACK);
        for (int h = 1; h < 9; h++) {
            float sx = container.getX() + h * 40.0F;
            float ex = sx;
            float sy = container.getY();
            float ey = sy + container.getHeight();
            shapeRenderer.rectLine(sx, sy, ex, ey, 1.0F);
        }
        for (int v = 0; v <= 11; v++) {
            float sy = container.getY() + v * 40.0F;
            float ey = sy;
            float sx = container.getX();
            float ex = sx + container.getWidth();
            shapeRenderer.rectLine(sx, sy, ex, ey, 1.0F);
        }
    }

    private void renderEnteredLetters(SpriteBatch spriteBatch) {
        // A synchronized list still needs a manual lock while iterating.
        synchronized (enteredLetters) {
            for (EnteredLetter enteredLetter : enteredLetters) {
                renderLetter(enteredLetter.getLetter(), enteredLetter.getV(), enteredLetter.getH(), spriteBatch);
            }
        }
    }

    private void renderSolvedLetters(SpriteBatch spriteBatch) {
        crosswordUtil.iterateSolved(classicCrosswordBoxes, (v, h, box) -> {
            if (box.isAnimating() && !box.isTakenOver()) {
                return;
            }
            renderLetter(box, spriteBatch);
        });
    }

    private void renderLetter(Box box, SpriteBatch spriteBatch) {
        renderLetter(box.getLetter(), box.getV(), box.getH(), spriteBatch);
    }

    private void renderLetter(String letter, int v, int h, SpriteBatch spriteBatch) {
        // A null letter is logged and drawn as an empty string, so the frame carries on.
        if (letter == null) {
            Timber.e("%s Letter is null: v = %s, h = %s", "CB_GAME", v, h);
            letter = "";
        }

        float x = getX(h);
        float y = getY(v);
        layout.setText(font, letter);
        // Centres the text: cell corner plus 20, minus half the measured width and height.
        font.draw(spriteBatch, letter, x + 20.0F - layout.width / 2, y + 20.0F - layout.height / 2);
    }

    private void renderRevealedLetters(PlayerRole currentPlayer, SpriteBatch spriteBatch) {
        // Hint colour applies to every revealed box, and resetFont restores white for later
        // passes.
        font.setColor(animationRenderer.getHintColor());
        crosswordUtil.iterateRevealed(classicCrosswordBoxes, (v, h, box) -> renderRevealedLetter(box, currentPlayer, spriteBatch));
        resetFont();
    }

    private void renderRevealedLetter(Box box, PlayerRole currentPlayer, SpriteBatch spriteBatch) {
        // The util picks which letter this viewer sees in a revealed box.
        renderLetter(crosswordUtil.getRevealedLetter(box, currentPlayer), box.getV(), box.getH(), spriteBatch);
    }

    @Override
    public float getPixelWidth() {
        return 360.0F;
    }

    @Override
    public float getPixelHeight() {
        return 440.0F;
    }

    /**
     * Must run before setPosition, because init builds arrows and animations from this board.
     */
    public void setClassicCrosswordBoxes(ClassicCrosswordBoxes classicCrosswordBoxes) {
        this.classicCrosswordBoxes = classicCrosswordBoxes;
        boxes = classicCrosswordBoxes.getBoxes();
    }

    // *********************** //
    // synchronize with server //
    // *********************** //
    @Override
    public void dispose() {
        super.dispose();
        // True here against false in processTap, for the full clear on teardown.
        animationGDX.clear(true);
    }

    /**
     * Update the board with match data
     */
    public void injectMatchData(Match match, boolean isOpenedFromCache) {
        Timber.d("%s injectMatchData: isReplay = %s; Match = %s", "CB_GAME", isOpenedFromCache, match);
        if (classicCrosswordBoxes == null) {
            return;
        }

        matchService.updateCrossword(classicCrosswordBoxes, match, getCurrentPlayer(), isOpenedFromCache);
        synchronizeLockArrows();

        Clue highlightedClue = this.highlightedClue;
        if (highlightedClue != null && !highlightedClue.isUnlockedByPlayer()) {
            unhighlightClue();
        }
    }

    public void replayMove(Match match, int moveNumber, EndListener endListener) {
        // The mover is this device's player when the match says its index moved; otherwise the
        // opponent.
        PlayerRole player = match.isMoverByIndex(crossBoss.getMyPlayer()) ? getCurrentPlayer() : getOpponentPlayer();
        ReplayData replayData = replayService.makeMove(classicCrosswordBoxes, player, getCurrentPlayer(), match, moveNumber);
        // With no replay data only the animation flag is cleared; endListener is not called from
        // here.
        if (replayData == null) {
            Timber.i("%s round: %s ; match: %s ;  replay data is null", "CB_GAME", moveNumber, match);
            actionResolver.setAnimationRunning(false);
        } else {
            Timber.i("%s round: %s ; data: %s", "CB_GAME", moveNumber, replayData);
            actionResolver.setAnimationRunning(true);
            processReplayData(replayData, endListener);
            synchronizeLockArrows();
        }
    }

    /**
     * The move type picks the animation; an unrecognised type animates nothing but still hides the
     * bottom clue.
     */
    private void processReplayData(ReplayData replayData, EndListener endListener) {
        String moveType = replayData.getMoveType();
        switch (moveType) {
            case "reveal_clue":
                Clue clue = (Clue) replayData.getData();
                animationGDX.unlockClue(clue, endListener);
                actionResolver.showBottomClue(clue.getDescription());
                break;
            case "reveal_letter":
                animationGDX.revealLetter(endListener);
                break;
            case "type_letters":
                Result result = (Result) replayData.getData();
                // Second argument is true when the result belongs to the other player.
                animationGDX.animateResult(result, !result.getPlayer().equals(getCurrentPlayer()), endListener);
                break;
        }

        if (!moveType.equals("reveal_clue")) {
            actionResolver.hideBottomClue();
        }
    }

    // ************* //
    // common colors //
    // ************* //
    private Color getPlayerColor(Box box, PlayerRole viewerPlayer) {
        return getPlayerColor(box.getSolvedBy(), viewerPlayer);
    }

    private Color getPlayerColor(PlayerRole solvedBy, PlayerRole viewerPlayer) {
        // Compares by identity: the viewer's own solves get the player colour, everything else the
        // opponent colour.
        return solvedBy == viewerPlayer ? Settings.PLAYER_MOVE_COLOR_SOLID : Settings.OPPONENT_MOVE_COLOR_SOLID;
    }

    // ************* //
    // helper method //
    // ************* //
    private PlayerRole getCurrentPlayer() {
        return PlayerRole.getByNumber(crossBoss.getMyPlayer());
    }

    private PlayerRole getOpponentPlayer() {
        // Opponent index is the other of 0 and 1; any index other than 0 maps to 0.
        return PlayerRole.getByNumber(crossBoss.getMyPlayer() == 0 ? 1 : 0);
    }

    private boolean isTargeted() {
        return targetedClue != null;
    }

    private void fireFocusEvent() {
        fireFocusEvent(selectedBox);
    }

    private void resetFont() {
        font.setColor(Color.WHITE);
    }

    /**
     * Both indices must fall inside the board, otherwise null.
     */
    private Box getBox(float x, float y) {
        Integer v = getV(y);
        Integer h = getH(x);
        if (v != null && h != null) {
            return boxes[v][h];
        } else {
            return null;
        }
    }

    public float getX(Box box) {
        return getX(box.getH());
    }

    public float getY(Box box) {
        return getY(box.getV());
    }

    private float getX(int h) {
        return container.getX() + h * 40.0F;
    }

    private float getY(int v) {
        return container.getY() + v * 40.0F;
    }

    // row index under the given y, or null outside the 11 rows
    private Integer getV(float y) {
        float v = (y - container.getY()) / 40.0F;
        // Truncates, so offsets 0 to just under 440 give rows 0 to 10; an offset of 40 gives row
        // 1, while 440 and any negative offset give null.
        return v >= 0 && v < 11.0F ? (Integer) (int) v : null;
    }

    // column index under the given x, or null outside the 9 columns
    private Integer getH(float x) {
        float h = (x - container.getX()) / 40.0F;
        // Offsets 0 to just under 360 give columns 0 to 8.
        return h >= 0 && h < 9.0F ? (Integer) (int) h : null;
    }

    /**
     * Clears and refills in place, so the final synchronized lists keep their identity.
     */
    private void refillList(List list1, Collection list2) {
        list1.clear();
        list1.addAll(list2);
    }
}
