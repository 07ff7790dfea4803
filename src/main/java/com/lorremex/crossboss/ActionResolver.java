/*
 * Callbacks the crossword engine uses to drive its host UI: showing or hiding clues, prompts and
 * the keyboard, sending LogEvents, reporting sent moves and replay steps, and exposing an
 * EventTracker. CrosswordGDX takes it from CrossBoss.getActionResolver() in its constructor.
 */
package com.lorremex.crossboss;

import com.lorremex.crossboss.android.analytics.EventTracker;
import com.lorremex.crossboss.entity.LogEvent;

@Deprecated
public interface ActionResolver {

    void showPromptClue(String text);

    void hidePromptClue();

    void hideBottomClue();

    void showBottomClue(String text);

    void showBottomClue(String text, boolean revealMostRecentWord);

    void showKeyboard();

    void showKeyboard(String text);

    void hideKeyboard();

    void sendLogEvent(LogEvent e);

    void showPrompt(boolean disableNewAndRecheck);

    void hidePrompt();

    void promptKeySquare();

    void promptImageReveal();

    boolean isHandoverShown();

    void proceedWithEmptyLetters();

    void processBrokenCrosswordFile(long id);
    
    void showCancelInput();
    
    /**
     * Varargs, so callers may pass no flags, one, or several; they arrive as a boolean array.
     */
    void updatePromptUI(boolean... disabled);

    void setAnimationRunning(boolean running);

    void showPromptClueAfterAnimation(String text);

    void onMoveSent();

    void nextReplayMove(int moveNumber);
    
    EventTracker getEventTracker();
}
