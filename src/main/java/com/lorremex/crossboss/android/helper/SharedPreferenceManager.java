/*
 * Wraps the app's default SharedPreferences with a typed getter and setter per stored setting. One
 * Editor is created in the constructor and reused; every setter writes through it and calls apply,
 * so later getters see the value at once while the disk write happens asynchronously. Enum
 * settings such as language and regions are stored by name and read back with valueOf, with a
 * missing or unknown name yielding null. Login state lives in two flags, facebookLogin and
 * trialAccount, which setLoginType and setEmail adjust together.
 */
package com.lorremex.crossboss.android.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.android.locale.Region;

import org.androidannotations.annotations.EBean;

/**
 * Helper class for accessing application SharedPreferences
 */
@SuppressWarnings ({ "CommitPrefEdits", "unused" })
@EBean
public class SharedPreferenceManager {

    // Preference keys; changing any of these strings makes values already stored under the old key
    // unreachable.
    private final static String NEED_SOUND_PLAY = "sound";
    private final static String SHOW_NOTIFICATION_WARNING = "showNotificationWarning";
    private final static String SHOW_NOTIFICATION_REMIND = "showNotificationRemind";
    private final static String SLEEP_MODE = "sleep";
    private final static String DISPLAY_NAME = "displayName";
    private final static String EMAIL = "email";
    private final static String PLAYER_ID = "playerId";
    private final static String DRAWER_LEARNED = "drawerLearned";

    private final static String FCM_UNIQUE_ID = "uniqueId";
    private final static String LANGUAGE = "languageName";
    private final static String STATS_REGION = "statsRegion";
    private final static String PHONE_LANGUAGE = "phoneLanguage";
    private final static String REGION = "region";
    private final static String BOT_LEVEL = "botLevel";
    private final static String HAS_LOCAL_MATCH = "hasLocalMatch";
    private final static String NO_ADS_PURCHASED_INCOMPLETE = "noAdsPurchasedIncomplete";
    private final static String BOUGHT_STATS_INCOMPLETE = "boughtStatsIncomplete";
    private final static String NO_PUSH_SOUND = "noPushSound";

    private final static String NEED_SHOW_TIPS = "tip";
    private final static String TIP_VERSION = "tipVersion";
    private final static String ROUND_COUNTER = "roundCounter";
    private final static String OFFLINE_GAME_TRACKING_EVENT_COUNTER = "offlineGameTrackingEventCounter";
    private final static String ONLINE_GAME_TRACKING_EVENT_COUNTER = "onlineGameTrackingEventCounter";
    private final static String IS_ANALYTICS_OPT_OUT = "isAnalyticsOptOut";
    private final static String REPLAY_OPPONENT_MOVE = "replayOpponentMove";
    private final static String FIRST_LAUNCH = "firstLaunch";
    private final static String ADS_WARN_SHOWN = "adsWarnShown";
    private final static String FIRST_MATCH_FINISHED = "firstMatchFinished";
    private final static String FACEBOOK_LOGIN = "facebookLogin";
    private final static String TRIAL_ACCOUNT = "trialAccount";
    private final static String SERVER_URL = "serverURL";
    private final static String SEEN_ACHIEVEMENT_COUNTER = "seenAchievementCounter";

    @SuppressLint ("CommitPrefEdits")
    public SharedPreferenceManager(Context context) {
        // Uses the default preferences file of the context's package, so every instance reads and
        // writes the same data.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This single Editor is reused by every setter, and each apply commits whatever that
        // editor holds at that moment.
        editor = sharedPreferences.edit();
    }

    private SharedPreferences sharedPreferences;
    private Editor editor;

    private String getEnumString(String name) {
        // Returns null when the key is absent, which the enum getters treat as unset.
        return sharedPreferences.getString(name, null);
    }

    public boolean isSound() {
        // Sound is on until explicitly turned off.
        return sharedPreferences.getBoolean(NEED_SOUND_PLAY, true);
    }

    public void setSound(boolean sound) {
        editor.putBoolean(NEED_SOUND_PLAY, sound).apply();
    }

    public boolean needShowNotificationWarning() {
        // Defaults to true so the notification warning is due on first use; PermissionResolver
        // clears it once the warning screen is started.
        return sharedPreferences.getBoolean(SHOW_NOTIFICATION_WARNING, true);
    }

    public void setNeedShowNotificationWarning(boolean is) {
        editor.putBoolean(SHOW_NOTIFICATION_WARNING, is).apply();
    }

    public boolean needShowNotificationRemind() {
        // Same default-true pattern as the warning flag, read and cleared by PermissionResolver.
        return sharedPreferences.getBoolean(SHOW_NOTIFICATION_REMIND, true);
    }

    public void setNeedShowNotificationRemind(boolean is) {
        editor.putBoolean(SHOW_NOTIFICATION_REMIND, is).apply();
    }

    public boolean isSleep() {
        // Sleep mode defaults to on.
        return sharedPreferences.getBoolean(SLEEP_MODE, true);
    }

    public void setSleep(boolean sleep) {
        editor.putBoolean(SLEEP_MODE, sleep).apply();
    }

    public String getDisplayName() {
        // Returns an empty string rather than null when no name is stored; getDeviceInfo formats
        // it as is.
        return sharedPreferences.getString(DISPLAY_NAME, "");
    }

    public void setDisplayName(String value) {
        editor.putString(DISPLAY_NAME, value).apply();
    }

    public String getEmail() {
        return sharedPreferences.getString(EMAIL, "");
    }

    public void setEmail(String value) {
        // Any non-empty email clears the trial flag, while an empty or null email leaves that flag
        // as it was.
        if (!TextUtils.isEmpty(value)) setTrialAccount(false);
        editor.putString(EMAIL, value).apply();
    }

    public Long getPlayerId() {
        // Returns -1 when no id is stored; the primitive long is boxed, so the result is never
        // null.
        return sharedPreferences.getLong(PLAYER_ID, -1);
    }

    public void setPlayerId(Long value) {
        // The Long is unboxed, so passing null throws NullPointerException.
        editor.putLong(PLAYER_ID, value).apply();
    }

    public boolean isDrawerLearned() {
        return sharedPreferences.getBoolean(DRAWER_LEARNED, false);
    }

    public void setDrawerLearned(boolean value) {
        editor.putBoolean(DRAWER_LEARNED, value).apply();
    }

    public String getFcmUniqueId() {
        // Empty string when absent.
        return sharedPreferences.getString(FCM_UNIQUE_ID, "");
    }

    public void setFcmUniqueId(String value) {
        editor.putString(FCM_UNIQUE_ID, value).apply();
    }

    @Nullable
    public Language getLanguage() {
        // Null when nothing is stored or the stored name matches no Language constant, which lets
        // LanguageHelper fall back to the locale default.
        String language = getEnumString(LANGUAGE);
        if (language == null) return null;
        try {
            return Language.valueOf(language);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setLanguage(Language lang) {
        // Stores the enum name, so lang must not be null.
        editor.putString(LANGUAGE, lang.name()).apply();
    }

    @Nullable
    public Region getStatsRegion() {
        // Same null-on-absent-or-unknown rule as getLanguage, under the stats region key.
        String region = getEnumString(STATS_REGION);
        if (region == null) return null;
        try {
            return Region.valueOf(region);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setStatsRegion(Region statsRegion) {
        editor.putString(STATS_REGION, statsRegion.name()).apply();
    }

    public String getPhoneLanguage() {
        // Null, not empty, when unset.
        return sharedPreferences.getString(PHONE_LANGUAGE, null);
    }

    public void setPhoneLanguage(String value) {
        editor.putString(PHONE_LANGUAGE, value).apply();
    }

    @Nullable
    public Region getRegion() {
        // Uses a key separate from the stats region; null when absent or unrecognised.
        String region = getEnumString(REGION);
        if (region == null) return null;
        try {
            return Region.valueOf(region);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setRegion(Region region) {
        // Stored by name; LanguageHelper.setLanguageAndRegion writes it together with the
        // language.
        editor.putString(REGION, region.name()).apply();
    }

    public String getBotLevel() {
        // Null when no bot level has been saved.
        return sharedPreferences.getString(BOT_LEVEL, null);
    }

    public void setBotLevel(String value) {
        editor.putString(BOT_LEVEL, value).apply();
    }

    public boolean hasLocalMatch() {
        return sharedPreferences.getBoolean(HAS_LOCAL_MATCH, false);
    }

    public void setHasLocalMatch(boolean value) {
        editor.putBoolean(HAS_LOCAL_MATCH, value).apply();
    }

    public Long getNoAdsPurchasedIncomplete() {
        // Stored as a long with 0 when unset; the setter unboxes its argument and throws on null.
        return sharedPreferences.getLong(NO_ADS_PURCHASED_INCOMPLETE, 0L);
    }

    public void setNoAdsPurchasedIncomplete(Long value) {
        editor.putLong(NO_ADS_PURCHASED_INCOMPLETE, value).apply();
    }

    public boolean isBoughtStatsIncomplete() {
        return sharedPreferences.getBoolean(BOUGHT_STATS_INCOMPLETE, false);
    }

    public void setBoughtStatsIncomplete(boolean value) {
        editor.putBoolean(BOUGHT_STATS_INCOMPLETE, value).apply();
    }

    public boolean isNoPushSound() {
        return sharedPreferences.getBoolean(NO_PUSH_SOUND, false);
    }

    public void setNoPushSound(boolean value) {
        editor.putBoolean(NO_PUSH_SOUND, value).apply();
    }

    public boolean needShowTips() {
        // Tips are shown by default.
        return sharedPreferences.getBoolean(NEED_SHOW_TIPS, true);
    }

    public void setNeedShowTips(boolean value) {
        editor.putBoolean(NEED_SHOW_TIPS, value).apply();
    }

    public Integer getTipVersion() {
        // The int is boxed into an Integer that is never null; 0 when unset.
        return sharedPreferences.getInt(TIP_VERSION, 0);
    }

    public void setTipVersion(int value) {
        editor.putInt(TIP_VERSION, value).apply();
    }

    public Integer getRoundCounter() {
        // 0 when unset, as are both game tracking counters below.
        return sharedPreferences.getInt(ROUND_COUNTER, 0);
    }

    public void setRoundCounter(int value) {
        editor.putInt(ROUND_COUNTER, value).apply();
    }

    public Integer getOfflineGameTrackingEventCounter() {
        return sharedPreferences.getInt(OFFLINE_GAME_TRACKING_EVENT_COUNTER, 0);
    }

    public void setOfflineGameTrackingEventCounter(int value) {
        editor.putInt(OFFLINE_GAME_TRACKING_EVENT_COUNTER, value).apply();
    }

    public Integer getOnlineGameTrackingEventCounter() {
        return sharedPreferences.getInt(ONLINE_GAME_TRACKING_EVENT_COUNTER, 0);
    }

    public void setOnlineGameTrackingEventCounter(int value) {
        editor.putInt(ONLINE_GAME_TRACKING_EVENT_COUNTER, value).apply();
    }

    public boolean isAnalyticsOptOut() {
        return sharedPreferences.getBoolean(IS_ANALYTICS_OPT_OUT, false);
    }

    public void setIsAnalyticsOptOut(boolean value) {
        editor.putBoolean(IS_ANALYTICS_OPT_OUT, value).apply();
    }

    public boolean isReplayOpponentMove() {
        // Replaying the opponent's move defaults to on.
        return sharedPreferences.getBoolean(REPLAY_OPPONENT_MOVE, true);
    }

    public void setReplayOpponentMove(boolean value) {
        editor.putBoolean(REPLAY_OPPONENT_MOVE, value).apply();
    }

    public boolean isFirstLaunch() {
        // True until setFirstLaunch(false) has been stored.
        return sharedPreferences.getBoolean(FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean value) {
        editor.putBoolean(FIRST_LAUNCH, value).apply();
    }

    public boolean isAdsWarnShown() {
        return sharedPreferences.getBoolean(ADS_WARN_SHOWN, false);
    }

    public void setAdsWarnShown(boolean value) {
        editor.putBoolean(ADS_WARN_SHOWN, value).apply();
    }

    public boolean isFirstMatchFinished() {
        return sharedPreferences.getBoolean(FIRST_MATCH_FINISHED, false);
    }

    public void setFirstMatchFinished(boolean value) {
        editor.putBoolean(FIRST_MATCH_FINISHED, value).apply();
    }

    public boolean isFacebookLogin() {
        // Facebook login and trial account are independent flags; PlayerLoginType.getLoginType
        // checks trial first, so trial is reported when both are set.
        return sharedPreferences.getBoolean(FACEBOOK_LOGIN, false);
    }

    public void setFacebookLogin(boolean value) {
        editor.putBoolean(FACEBOOK_LOGIN, value).apply();
    }

    public void setTrialAccount(boolean value) {
        editor.putBoolean(TRIAL_ACCOUNT, value).apply();
    }

    public boolean isTrialAccount() {
        return sharedPreferences.getBoolean(TRIAL_ACCOUNT, false);
    }

    public void setLoginType(String type) {
        // An empty or null type clears both flags, which getLoginType then reports as cb. "fb"
        // sets Facebook and clears trial. "trial" sets trial but leaves the Facebook flag
        // unchanged. Any other value, including "cb", changes nothing.
        if (TextUtils.isEmpty(type)) {
            setTrialAccount(false);
            setFacebookLogin(false);
        } else {
            switch (type) {
                case PlayerLoginType.FACEBOOK:
                    setTrialAccount(false);
                    setFacebookLogin(true);
                    break;
                case PlayerLoginType.TRIAL:
                    setTrialAccount(true);
                    break;
            }
        }
    }

    public String getServerUrl() {
        // Empty string when no server URL is stored.
        return sharedPreferences.getString(SERVER_URL, "");
    }

    public void setServerUrl(String value) {
        editor.putString(SERVER_URL, value).apply();
    }

    public Integer getSeenAchievementCounter() {
        // Returns -1 when the counter has never been stored.
        return sharedPreferences.getInt(SEEN_ACHIEVEMENT_COUNTER, -1);
    }

    public void setSeenAchievementCounter(int value) {
        editor.putInt(SEEN_ACHIEVEMENT_COUNTER, value).apply();
    }

    public void incrementSeenAchievementCounter() {
        // Reads with a default of 0, so on an empty store the first increment stores 1 and the
        // next stores 2.
        int value = sharedPreferences.getInt(SEEN_ACHIEVEMENT_COUNTER, 0);
        editor.putInt(SEEN_ACHIEVEMENT_COUNTER, ++value).apply();
    }
}
