/*
 * Drives the classic grid crossword on top of BasicCrosswordDrawer. The constructor builds the
 * board view and a converter. init then turns the crossword data into boxes, wires camera focus
 * and tween support, loads sprites, and pushes the current match into the board. Later match
 * updates, replays and input changes all go through that same board object, so init must run
 * before any of them.
 */
package com.lorremex.crossboss.classic;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lorremex.crossboss.ActionResolver;
import com.lorremex.crossboss.BasicCrosswordDrawer;
import com.lorremex.crossboss.api.service.GameService;
import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.ClassicCrosswordBoxes;
import com.lorremex.crossboss.classic.ui.ClassicCrosswordGDX;
import com.lorremex.crossboss.classic.util.CrosswordUtil;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.entity.crossword.Crossword;
import com.lorremex.crossboss.listeners.EndListener;
import com.lorremex.crossboss.listeners.OnLoadCompletedListener;
import com.lorremex.crossboss.scandinavian.entity.BasicAnimationHolder;
import com.lorremex.crossboss.scandinavian.ui.tween.BasicTweenAccessor;

import java.io.File;

import timber.log.Timber;

public class ClassicCrosswordDrawer extends BasicCrosswordDrawer {

    /**
     * The grid is 9 wide and 11 high, so SIZE is 99 cells.
     */
    public static final int WIDTH = 9, HEIGHT = 11, SIZE = WIDTH * HEIGHT;

    private ClassicCrosswordGDX crossword;
    private CrosswordUtil crosswordUtil;

    /**
     * These are static, so they hold whatever regions the most recent initSprites call loaded, and
     * they stay null until one runs.
     */
    public static TextureAtlas.AtlasRegion lockArrowDown, arrowDown, lockArrowAcross, arrowAcross, unlockedPadlock;

    public ClassicCrosswordDrawer(ActionResolver resolver, GameService gameService, Crossword crosswordData, File file,
                                  Match match, OnLoadCompletedListener onLoadCompletedListener, String plateChars, String uiLanguage) {
        super(resolver, gameService, crosswordData, file, match, onLoadCompletedListener, plateChars, uiLanguage);
        // The board receives this drawer as soon as it is built, before init has given it any
        // boxes.
        crossword = new ClassicCrosswordGDX(this);
        crosswordUtil = new CrosswordUtil();

        setCrossword(crossword);
    }

    @Override
    public void init() {
        // This calls the base method directly, skipping this class's override, so no
        // selection-clearing logic runs here.
        super.setAllowInput(true);

        // crosswordJSON comes from the base class, and it must be converted before the board can
        // place, focus or draw boxes.
        ClassicCrosswordBoxes boxes = crosswordUtil.convert(crosswordJSON);

        crossword.setClassicCrosswordBoxes(boxes);
        // Focus events move the camera only when the focused object is a Box; any other object is
        // ignored.
        crossword.setOnFocusListener(o -> {
            if (o instanceof Box) {
                Box box = (Box) o;

                focusCamera(crossword.getX(box), crossword.getY(box), 40.0F, 40.0F);
            }
        });
        // This registers the accessor in Tween's global registry, so a later init call replaces
        // the earlier accessor for this type.
        Tween.registerAccessor(BasicAnimationHolder.class, new BasicTweenAccessor());

        initSprites();
        populateCrossword();

        Timber.d("%s injectMatchData on init %s", "CB_GAME", currentMatch);
        // Match data goes in last, once boxes and sprites are ready, with the replay flag off.
        crossword.injectMatchData(currentMatch, false);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void updateGameObject(Match currentMatch, boolean changeMover, EndListener animationEndListener, boolean isReplaying) {
        Timber.d("%s updateGameObject, animationEndListener: %s", "CB_GAME", animationEndListener);
        // The listener fires at once, before the new match is stored, so nothing here waits for an
        // animation.
        if (animationEndListener != null) {
            animationEndListener.onEnd();
        }
        // This logs the previous match, because the field is reassigned only on the next line.
        Timber.i("%s updating match, isReplay = %s, currentMatch = %s", "CB_GAME", isReplaying, this.currentMatch);

        this.currentMatch = currentMatch;

        // The board is refreshed only when myPlayer is not the mover of the new match; otherwise
        // the board keeps its current state.
        if (!currentMatch.isMoverByIndex(myPlayer)) {
            crossword.injectMatchData(this.currentMatch, isReplaying);
        }
        actionResolver.hidePrompt();

        // startMyTurn depends only on changeMover, not on the mover check above.
        if (changeMover) {
            startMyTurn();
        }
    }

    @Override
    public void startReplay() {
        Timber.d("%s startReplay %s", "CB_GAME", currentMatch);
        // The whole match is reloaded with the replay flag set, giving the starting state that
        // replayMove steps through.
        crossword.injectMatchData(currentMatch, true);
    }

    @Override
    public void replayMove(int moveNumber) {
        Timber.i("%s replaying move %s", "CB_GAME", currentMatch);

        // When the board finishes a move, the animation flag is cleared and the next number is
        // requested, so replay advances one move per callback. For example, finishing move 3 asks
        // for move 4.
        crossword.replayMove(currentMatch, moveNumber, () -> {
            actionResolver.setAnimationRunning(false);
            actionResolver.nextReplayMove(moveNumber + 1);
        });
    }

    @Override
    public void initSprites() {
        super.initSprites();
        arrowAcross = getRegion2("Arrow-across");
        arrowDown = getRegion2("Arrow-down");
        // Only the down arrow and the open padlock are flipped vertically; the across and locked
        // regions are used as loaded.
        arrowDown.flip(false, true);
        lockArrowAcross = getRegion2("LockArrow-across");
        lockArrowDown = getRegion2("LockArrow-down");
        unlockedPadlock = getRegion2("Lock-open");
        unlockedPadlock.flip(false, true);
    }

    @Override
    public void populateCrossword() {
        setUpCrossword();
    }

    @Override
    public void setAllowInput(boolean iAmMover) {
        // The selection is cleared only when input is being turned off.
        super.setAllowInput(iAmMover);
        if (!iAmMover) {
            crossword.clearSelection(true);
        }
    }

    @Override
    public void setAllowInput(boolean allowInput, boolean force) {
        // A forced call, or any call that enables input, goes through the one-argument override. A
        // non-forced disable blocks input at the base level and clears the selection with a flag
        // that is true only when it is not this player's turn.
        if (force || allowInput) {
            setAllowInput(allowInput);
        } else {
            super.setAllowInput(false);

            crossword.clearSelection(!isMyTurn());
        }
    }
}
