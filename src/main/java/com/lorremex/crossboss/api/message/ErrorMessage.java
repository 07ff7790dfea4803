/*
 * Error reply typed ERROR that carries a numeric code and a text. Until the setters run, the code
 * reads 0 and the text null, so unset looks like code 0.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class ErrorMessage extends Message {

    private int errorCode;
    private String errorMessage;

    public ErrorMessage() {
        super(MessageType.ERROR);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
