/*
 * Checked exception that carries only a message string and fixes its serialVersionUID.
 */
package com.lorremex.crossboss.android.exception;

public class Base64DecoderException extends Exception {

    private static final long serialVersionUID = 1L;

    public Base64DecoderException(String message) {
        super(message);
    }
}
