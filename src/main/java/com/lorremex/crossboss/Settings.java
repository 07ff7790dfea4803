/*
 * Shared drawing constants for the board: square sizes in board units, RGBA colors as 0 to 1
 * floats, letter-state bit flags, and camera, animation and footer timings and paddings.
 * CrosswordGDX reads SQUARE_SIZE, FOOTER_PADDING and SEMITRANSPARENT_BLACK.
 */
package com.lorremex.crossboss;

import com.badlogic.gdx.graphics.Color;

public interface Settings {
    float SQUARE_SIZE = 40f;
    float EXT_SQUARE_SIZE = SQUARE_SIZE + 1f;
    float THIN_BORDER_SIZE = 1f;

    Color CB_GREEN = new Color(0f, 0.47f, 0.4f, 1f);
    Color YELLOW_SQUARE_COLOR = new Color(1f, 1f, 0.6f, 1f);
    Color INNER_CIRCLE_COLOR = new Color(1f, 1f, 1f, 0.5f);
    /**
     * OUTER_CIRCLE_COLOR and PLAYER_MOVE_COLOR_SOLID are the same Color object as CB_GREEN. A
     * libGDX Color is mutable, so changing one of them changes all three.
     */
    Color OUTER_CIRCLE_COLOR = CB_GREEN;
    Color INNER_SQUARE_COLOR = new Color(0f, 0.47f, 0.4f, 0.4f);

    // player move
    Color PLAYER_MOVE_COLOR_SOLID = OUTER_CIRCLE_COLOR;
    /**
     * Same RGB as CB_GREEN at 0.3 alpha; the clue variant below halves the alpha again to 0.15.
     */
    Color PLAYER_MOVE_COLOR = new Color(0, 0.47f, 0.4f, 0.3f);
    // player clue
    Color PLAYER_CLUE_COLOR = new Color(0, 0.47f, 0.4f, 0.15f);

    // opponent move
    Color OPPONENT_MOVE_COLOR_SOLID = new Color(0.97f, 0.24f, 0.22f, 1f);
    Color OPPONENT_MOVE_COLOR = new Color(0.97f, 0.24f, 0.22f, 0.3f);
    // opponent clue
    Color OPPONENT_CLUE_COLOR = new Color(0.97f, 0.24f, 0.22f, 0.15f);
    
    Color HINT_COLOR = new Color(0.5f, 0.5f, 0.5f, 1f);
    Color HINT_CIRCLE_COLOR = new Color(0.8f, 0.8f, 0.8f, 1f);
    Color SEMITRANSPARENT_BLACK = new Color(0f, 0f, 0f, 0.4f);
    
    // reveal letter / letter hint constants
    int NO_LETTER = 0x30;
    /**
     * The four flags each use their own bit, so every combination of them stays distinct when
     * OR-ed together.
     */
    int P1_CORRECT_LETTER = 0x1;
    int P2_CORRECT_LETTER = 0x2;
    int P1_LETTER_HINT = 0x4;
    int P2_LETTER_HINT = 0x8;
    

    int OUTLINE_WIDTH = 2;
    float CAMERA_FOCUS_PADDING = 15f;
    
    float CAMERA_FOCUS_TIME = 0.3f;
    float IMAGE_REVEAL_TIME = 1.5f;
    float MAX_ZOOM = 0.5f;
    float MIN_ZOOM = 1.0f;
    
    float REVEAL_CLUE_TIME = 0.5f;
    float REVEAL_LETTER_TIME = 1f;

    float GLASS_EMISSION_RATE = 400;

    float OUTER_CIRCLE_PADDING = 6f;
    float INNER_CIRCLE_PADDING = 9f;
    float RIPPLE_DELAY = 0.2f;
    float CIRCLE_EXPLOSION_DELAY = 0.5f;

    float CIRCLE_GROW_TIME = 0.8f;
    float CIRCLE_SPAWN_DELAY = 0.03f;

    float FOOTER_PADDING = 3f;
}
