package com.lorremex.crossboss.android.net;

import java.net.URI;

/**
 * Messenger is implemented to communicate with server via web socket.
 */
public interface Messenger {

    String CONNECTION_TAG = "CB_SOCKET";

    /**
     * Delays are in milliseconds, as MessengerImpl passes them to Handler.postDelayed.
     */
    void initConnection(long delay);

    void setServerUrl( URI url );

    void initDisconnection(long delay);

    boolean isConnected();

    /**
     * @param request - message request that will be sent
     * @return true if request can be processed, otherwise - false
     */
    boolean send(String request);

    /**
     * Checks if a message hasn't been sent successfully
     *
     * @return true if message hasn't been sent, otherwise - false
     */
    boolean hasNotSentMessages();

    /**
     * MessengerImpl holds listeners weakly, so callers must keep their own reference.
     */
    void addConnectionListener(ConnectionListener listener);

    void removeConnectionListener(ConnectionListener listener);
}
