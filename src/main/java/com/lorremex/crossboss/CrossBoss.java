/*
 * Game-screen contract that holds the current Match and player, turns key presses, done keys and
 * button ids into moves, gates input, and drives replays, animation timing, the camera and
 * sprites. CrosswordGDX reads getActionResolver when it is constructed and getAbHeight when it
 * positions the board.
 */
package com.lorremex.crossboss;

import com.lorremex.crossboss.api.service.GameService;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.listeners.EndListener;

import java.util.Timer;

public interface CrossBoss {
    void updateGameObject(Match match, boolean isLaunched, EndListener endListener, boolean forceAllowInput);
    void populateCrossword();
    void inputCharacter(String key);
    void onInputDoneKey();
    void buttonClicked(int id);
    void cancelInput(boolean full);

    void setFocusDownOffsetPercent(float focusDownOffsetPercent);

    void setMatch(Match match);
    Match getMatch();

    ActionResolver getActionResolver();

    void setAllowInput(boolean allow, boolean isMemory);

    void setAllowInput(boolean allow);
    boolean isAllowInput();

    void setMyPlayer(int player);
    int getMyPlayer();

    void replayMove(int move);
    boolean isMyTurn();
    void startMyTurn();
    boolean isOnLoadCompleteInvoked();
    void startReplay();
    Timer getAnimationTimer();
    void sleep(int fps);
    void initCamera();
    GameService getGameService();

    /**
     * CrosswordGDX.setPosition converts this value to dp and rescales it to get the board's
     * starting offsetY.
     */
    void setAbHeight(float abHeight);
    float getAbHeight();

    void initSprites();
}
