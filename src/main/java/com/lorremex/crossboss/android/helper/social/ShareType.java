/*
 * Lists the shareable achievement and win types, each with a numeric id and an image-name fragment
 * used to build share image file names. A static map built when the class loads lets a numeric
 * code be resolved back to its type.
 */
package com.lorremex.crossboss.android.helper.social;

import java.util.HashMap;
import java.util.Map;

public enum ShareType {
    STUDENT(0, "Student"),
    SHARP_EYED(1, "Sharp-eyed"),
    GAMBLER(2, "Gambler"),
    PLAYER(3, "Player"),
    HOME_GAMER(4, "Home-gamer"),
    WINNER(5, "Winner"),
    BUDDY(6, "Buddy"),
    CASCADE(7, "Cascade"),
    SNEAK_PEEKER(8, "Sneak-peeker"),
    CHATTY(9, "Chatty"),
    SOCIAL(10, "Social"),
    MINI_BOSS(11, "Mini-boss"),
    BIG_WINNER(12, "Big-winner"),
    VICTORY_CRY(13, "Victory-cry"),
    BIG_PLAYER(14, "Big-player"),
    SPLASH(15, "Splash"),
    BOT_BEATER(16, "Bot-beater"),
    CRAP_SLAPPER(17, "Crap-slapper"),
    CRUSH_CRACKER(18, "Crush-cracker"),
    APP(117, "App"),
    WIN_BIG(118, "Win-big"),
    WIN(119, "Win"),
    WIN_SMALL(120, "Win-small");

    /**
     * Keyed by id; ids run 0 to 18 and then 117 to 120, and none repeat, so no entry overwrites
     * another.
     */
    private static final Map<Integer, ShareType> idMap = new HashMap<>();
    private int id;
    private String imageName;

    static {
        for (ShareType sharedAchievement : ShareType.values()) {
            idMap.put(sharedAchievement.getId(), sharedAchievement);
        }
    }

    ShareType(int id, String imageName) {
        this.id = id;
        this.imageName = imageName;
    }

    public int getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Returns null for any id not in the table, for example 50, so callers need their own
     * fallback.
     */
    public static ShareType getById(int id) {
        return idMap.get(id);
    }
}
