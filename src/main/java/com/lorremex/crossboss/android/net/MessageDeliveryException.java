package com.lorremex.crossboss.android.net;

/**
 * Is reported to connection listeners if a message fails to be delivered to the server.
 */
public class MessageDeliveryException extends Exception {

    private String request;

    public MessageDeliveryException(String request) {
        this.request = request;
    }

    /**
     * The message is the undelivered request text itself, so listeners can tell which request
     * failed.
     */
    @Override
    public String getMessage() {
        return request;
    }
}
