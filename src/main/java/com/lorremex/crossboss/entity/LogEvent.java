package com.lorremex.crossboss.entity;

/**
 * Events the client reports with LOG_EVENT; the code is the event id sent.
 */
public enum LogEvent {

    SOCIAL(1),
    READ_TUTORIAL(2),
    VICTORY_CRY(3);

    private int code;

    LogEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
