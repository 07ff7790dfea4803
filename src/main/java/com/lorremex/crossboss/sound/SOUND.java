/*
 * Names sound effects with the same name-plus-eager-flag layout as CrossBossSound. Its set
 * differs: it adds TAKEOVER_LETTER and lacks the unlock, clue-box and tip entries.
 */
package com.lorremex.crossboss.sound;

public enum SOUND {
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
    /**
     * The constant name and the file base name differ here, so file lookups must use getName.
     */
    TAKEOVER_LETTER("Take_over_letter"),
    WRONG_LETTER("Wrong_letter"),
    ;

    private String name;
    private boolean eagerLoading;

    /**
     * Defaults eagerLoading to false.
     */
    private SOUND(String name) {
        this(name, false);
    }

    private SOUND(String name, boolean eagerLoading) {
        this.name = name;
        this.eagerLoading = eagerLoading;
    }

    public String getName() {
        return name;
    }

    public boolean isEagerLoading() {
        return eagerLoading;
    }
}
