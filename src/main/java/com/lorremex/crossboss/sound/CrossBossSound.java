/*
 * Lists the game's sound effects. Each one carries the file base name that SoundHelper turns into
 * sounds/<name>.ogg, plus a flag telling initSounds whether to load it up front. Only
 * GET_LETTER_POINT is flagged for eager loading, so every other entry is loaded on its first play.
 */
package com.lorremex.crossboss.sound;

public enum CrossBossSound {
    BREAK_WORD("Break_word"),
    ENTER_LETTER("Enter_letter"),
    ERASE_LETTER("Erase_letter"),
    GET_LETTER_POINT("Get_letter_point", true),
    GET_WORD_POINT("Get_word_point"),
    GET_WORD_XYLO("Get_word_xylo"),
    REVEAL_CLUE("Reveal_clue"),
    SELECT_LETTER_CIRCLE("Select_letter_circle"),
    SELECT_SQUARE("Select_square"),
    SHARPEN_IMAGE("Sharpen_image"),
    SHOW_LETTER("Show_letter"),
    SKIP_LETTER("Skip_letter"),
    WRONG_LETTER("Wrong_letter"),
    UNLOCK("Unlock"),
    UNLOCK_CLUE_BOXES("Unlock_clue_boxes"),
    UNLOCK_CLUE_POPUP("Unlock_clue_popup"),
    TIP_APPEAR("Tip_appear"),
    ;

    private String name;
    private boolean eagerLoading;

    /**
     * Defaults eagerLoading to false, so the sound is loaded lazily by SoundHelper.play.
     */
    private CrossBossSound(String name) {
        this(name, false);
    }

    private CrossBossSound(String name, boolean eagerLoading) {
        this.name = name;
        this.eagerLoading = eagerLoading;
    }

    /**
     * Returns the file base name, which differs from the constant's own name().
     */
    public String getName() {
        return name;
    }

    public boolean isEagerLoading() {
        return eagerLoading;
    }
}
