/*
 * Callbacks for a socket connection's connect, disconnect with code and reason, error and incoming
 * text message.
 */
package com.lorremex.crossboss.android.net;

public interface ConnectionListener {

    void onConnect();

    void onDisconnect(int code, String reason);

    void onError(Exception exception);

    void onMessage(String response);
}
