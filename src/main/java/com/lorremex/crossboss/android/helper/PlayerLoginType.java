package com.lorremex.crossboss.android.helper;

/**
 * Login types of the player
 *
 */
public class PlayerLoginType {

    public final static String FACEBOOK = "fb";
    public final static String CROSSBOSS = "cb";
    public final static String TRIAL = "trial";

    /**
     * Returns player login type code, or its short capitalized form otherwise
     *
     * @param preferenceManager SharedPreferenceManager
     * @param value             - flag indicating if the lowercase code should be returned
     * @return fb/cb/trial or FB/CB/T
     */
    public static String getLoginType(SharedPreferenceManager preferenceManager, boolean value) {
        // Trial is checked first, so it wins even if the Facebook flag is also set.
        if (preferenceManager.isTrialAccount()) return value ? TRIAL : "T";
        // Anything not Facebook, including no login at all, reports CrossBoss.
        return preferenceManager.isFacebookLogin() ? (value ? FACEBOOK : "FB") : (value ? CROSSBOSS : "CB");
    }
}
