/*
 * Maps the server's numeric error codes to named errors, and flags whether each one comes with the
 * connection being closed. A static map built once from values() lets getByCode turn a code into
 * its constant. Any code not listed, such as 4 or 13, yields UNDEFINED. The single-argument
 * constructor marks the connection as staying open.
 */
package com.lorremex.crossboss.api;

import java.util.HashMap;
import java.util.Map;

public enum CrossBossError {
    /**
     * -1 is also stored in the map, so getByCode(-1) returns UNDEFINED directly instead of through
     * the fallback.
     */
    UNDEFINED(-1),
    SEVERE_ERROR(0, true),
    DEPRECATED_CLIENT_VERSION_ERROR(1, true),
    SETTING_IS_NOT_SET(2, true),
    INVALID_EMAIL_FORMAT(3),
    EMAIL_TAKEN(5),
    ILLEGAL_PLAYER_STATUS(6, true),
    EMPTY_USERNAME(7),
    USERNAME_IS_NOT_CHANGED(8),
    NO_PLAYER_ID_FOUND(9, true),
    PLAYER_NOT_LOGGED_IN(10),
    FACEBOOK_ID_TAKEN(11),
    UNSUPPORTED_GAME_CENTER(12, true),
    MATCH_NOT_FOUND(16),
    NOT_EXISTING_MATCH_OR_INVITATION(18),
    INCORRECT_MATCH_STATUS(19),
    INCOMPLETE_EMAIL_VALIDATION(20),
    EMPTY_ALIAS_AND_EMAIL(21),
    ONLY_ALIAS_OR_EMAIL_ALLOWED(22),
    NO_PLAYER_FOUND(23),
    NOT_ACTIVATED_FRIEND(24),
    EXISTING_FRIEND_LINK(25),
    NO_MATCH_FOUND(26),
    INSECURE_PASSWORD(27),
    NOT_AVAILABLE_FOR_SOCIAL_NETWORK_USER(28),
    NOT_SUPPORTED_PLATFORM(31, true),
    FACEBOOK_EMAIL_EXISTS(34),
    REGULAR_PLAYER_AS_TRIAL(37),
    NOT_SPECIFIED_PLATFORM(41, true),
    USERNAME_NOT_SET(44),
    FORBIDDEN_SELF_FRIEND_LINK(45),
    SOCIAL_ID_TAKEN(46),
    NOT_SPECIFIED_PLATFORM_VERSION(49, true),
    NOT_SPECIFIED_CLIENT_VERSION(50, true),
    TRIAL_PLAYER_NO_FRIEND(51),
    INCORRECT_CLIENT_VERSION(52, true),
    SERVER_UNAVAILABLE(56, true),
    NOT_PERMITTED_FOR_TRIAL_PLAYER(59),
    UNIVERSAL_ERROR_MESSAGE(60),
    NOT_PERMITTED_WITH_BOT(63);

    /**
     * Filled in the static block after every constant exists; if two constants shared a code,
     * HashMap.put would keep the later one.
     */
    private static final Map<Integer, CrossBossError> codeMap = new HashMap<>();

    static {
        CrossBossError[] values = values();
        for (CrossBossError error : values) {
            codeMap.put(error.errorCode, error);
        }
    }

    private int errorCode;
    private boolean isConnectionClosed;

    CrossBossError(int errorCode) {
        this.errorCode = errorCode;
        isConnectionClosed = false;
    }

    CrossBossError(int errorCode, boolean isConnectionClosed) {
        this.errorCode = errorCode;
        this.isConnectionClosed = isConnectionClosed;
    }

    public static CrossBossError getByCode(int code) {
        CrossBossError error = codeMap.get(code);
        return error != null ? error : UNDEFINED;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isConnectionClosed() {
        return isConnectionClosed;
    }
}
