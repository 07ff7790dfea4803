/*
 * Game-wide constants: grid width, button ids, special key and letter strings, line width, and
 * animation durations and delays.
 */
package com.lorremex.crossboss;

public interface CrossBossConstants {
    /**
     * CrosswordGDX.setPosition divides the screen width in dp by this value to size one square.
     */
    int CROSSWORD_WIDTH = 9;

    /**
     * Five distinct button ids, 0 through 4.
     */
    int TYPE_IN_WORD_BUTTON = 0;
    int REVEAL_LETTER_BUTTON = 1;
    int UNLOCK_CLUE_BUTTON = 2;
    int HAND_OVER_BUTTON = 3;
    int REVEAL_IMAGE_BUTTON = 4;
    
    int DOUBLE_CLICK_INTERVAL = 500;

    String DONE_KEY = "DONE";
    String BACKSPACE_KEY = "BSP";

    String SKIPPED_LETTER = " ";
    String INVISIBLE_REVEALED_LETTER = "?";
    
    float WORD_LINE_WIDTH = 3f;
    
    float TAKEN_LETTER_ANIMATION_DURATION = 1.9f;
    float SOLVED_LETTER_ANIMATION_DURATION = 1.9f;
    float BOX_ANIMATION_DURATION = 0.2f;
    float SHARD_ANIMATION_DURATION = 0.5f;
    float UNLOCK_CLUE_ANIMATION_DURATION = 0.5f;
    float POINT_ANIMATION_DURATION = 0.5f;
    float SKIP_ANIMATION_DURATION = 0.2f;

    float LOSE_POINT_SOUND_DELAY = 0.25f;
    float UNLOCK_CLUE_BOXES_SOUND_DELAY = 0.1f;
    float SCORE_ANIMATION_DELAY = 0.25f;
    float SCORE_ANIMATION_DURATION = 1.65f;
}
