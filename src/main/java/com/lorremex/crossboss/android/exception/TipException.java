package com.lorremex.crossboss.android.exception;

/**
 * Exception for wrong set tip
 *
 */
public class TipException extends Exception {
    /**
     * Only a message is kept; no cause can be attached.
     */
    public TipException(String message) {
        super(message);
    }
}
