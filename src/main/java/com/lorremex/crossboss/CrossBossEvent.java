/*
 * Holds string keys for app events such as login, socket state, match updates, chat, purchases and
 * statistics. Every value starts with "crossboss." and no two values are equal, so a key
 * identifies one event when compared with equals.
 */
package com.lorremex.crossboss;

public interface CrossBossEvent
{
    String LOGIN_OK = "crossboss.LOGIN_OK";
    String MOVE_SENT = "crossboss.MOVE_SENT";
    String MOVE_FAILURE = "crossboss.MOVE_FAILURE";
    String LOGIN_FAIL = "crossboss.LOGIN_FAIL";
    String MATCH_START = "crossboss.MATCH_START";
    /**
     * The value suffix differs from the field name here (MATCH_UPDATE). The same holds for AVATAR,
     * LOCALE, OK, ERROR, UNIVERSAL_ERROR and AD_VIEW, so search by value rather than by name when
     * tracing where a key is used.
     */
    String MATCH = "crossboss.MATCH_UPDATE";
    String FRIEND_LIST = "crossboss.FRIEND_LIST";
    String ALIAS_CHANGED = "crossboss.ALIAS_CHANGED";
    String OK = "crossboss.RECEIVED_OK";
    String ERROR = "crossboss.RECEIVED_ERROR";
    String UNIVERSAL_ERROR = "crossboss.RECEIVED_UNIVERSAL_ERROR";
    String AVATAR = "crossboss.AVATAR_UPDATE";
    String MATCHES_LOADED = "crossboss.MATCHES_LOADED";
    String LOGOUT = "crossboss.LOGOUT";
    /**
     * The value has no underscore: ADVIEW.
     */
    String AD_VIEW = "crossboss.ADVIEW";
    String SOCKET_CONNECTED = "crossboss.SOCKET_CONNECTED";
    String SOCKET_DISCONNECTED = "crossboss.SOCKET_DISCONNECTED";
    String SOCKET_RECONNECTING = "crossboss.SOCKET_RECONNECTING";
    String WEB_VIEW = "crossboss.WEB_VIEW";
    String FORGOT_PASSWORD = "crossboss.FORGOT_PASSWORD";
    String AUTH_OK = "crossboss.AUTH_OK";
    String AVATAR_SET = "crossboss.AVATAR_SET";
    String CHAT_MESSAGE = "crossboss.CHAT_MESSAGE";
    String BLOCKED_LIST = "crossboss.BLOCKED_LIST";
    String NEED_ALIAS = "crossboss.NEED_ALIAS";
    String ALIAS_TAKEN = "crossboss.ALIAS_TAKEN";
    String PLAYER_BLOCKED = "crossboss.PLAYER_BLOCKED";
    String PLAYER_UNBLOCKED = "crossboss.PLAYER_UNBLOCKED";
    String LOCALE = "crossboss.LOCALE_UPDATE";
    String FRIEND_ADDED = "crossboss.FRIEND_ADDED";
    String PASSWORD_CHANGED = "crossboss.PASSWORD_CHANGED";
    String GOOGLE_SERVICES_ERROR = "crossboss.GOOGLE_SERVICES_ERROR";
    String INVITATION = "crossboss.INVITATION";
    String PURCHASE_PROCESSED = "crossboss.PURCHASE_PROCESSED";
    String PURCHASE_CONSUMED = "crossboss.PURCHASE_CONSUMED";
    String KILL_SWITCH = "crossboss.KILL_SWITCH";
    String FACEBOOK_ACTIVATED = "crossboss.FACEBOOK_ACTIVATED";
    String FACEBOOK_INFO = "crossboss.FACEBOOK_INFO";
    String PURCHASE_INFO_UPDATED = "crossboss.PURCHASE_INFO_UPDATED";
    String NEED_VERIFICATION = "crossboss.NEED_VERIFICATION";
    String ASK_FOR_RATING = "crossboss.ASK_FOR_RATING";
    /**
     * ASK_FOR_RATING and ASK_FOR_RATING_SERVER are separate keys, so matching on one never matches
     * the other.
     */
    String ASK_FOR_RATING_SERVER = "crossboss.ASK_FOR_RATING_SERVER";
    String ACCOUNT_REMOVED = "crossboss.ACCOUNT_REMOVED";
    String PLAYER_STATISTICS = "crossboss.PLAYER_STATISTICS";
    String FRIEND_STATISTICS = "crossboss.FRIEND_STATISTICS";
    /**
     * FRIEND_STATISTICS and FRIEND_LIST_STATISTICS differ only by LIST_, so compare full strings,
     * never prefixes.
     */
    String FRIEND_LIST_STATISTICS = "crossboss.FRIEND_LIST_STATISTICS";
    String PURCHASE_NOT_CONSUMED = "crossboss.PURCHASE_NOT_CONSUMED";
    String ACHIEVEMENT_LIST = "crossboss.ACHIEVEMENT_LIST";
    String ACHIEVEMENT_UPDATE = "crossboss.ACHIEVEMENT_UPDATE";
    String CROSSWORD_LOADED = "crossboss.CROSSWORD_LOADED";
}
