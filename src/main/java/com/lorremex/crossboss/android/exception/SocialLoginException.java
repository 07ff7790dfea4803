/*
 * Checked exception offering the four standard Exception constructors, so callers can pass a
 * message, a cause, both or neither straight to the superclass.
 */
package com.lorremex.crossboss.android.exception;

/**
 * Exception for errors happened during social login
 *
 */
public class SocialLoginException extends Exception {

    public SocialLoginException() {
    }

    public SocialLoginException(String message) {
        super(message);
    }

    public SocialLoginException(Throwable cause) {
        super(cause);
    }

    public SocialLoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
