/*
 * Turns socket library callbacks into the app's ConnectionListener calls, passing connect,
 * text-message and disconnect events to each listener that is still reachable. Listeners are held
 * through weak references in a list the caller supplies; this class reads that list but never
 * changes it. A listener that has been collected is skipped on each event. A failed connect is
 * reported as a disconnect with code 0 and the error message, so listeners handle both through one
 * callback. The other error and frame callbacks only log.
 */
package com.lorremex.crossboss.android.net;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class WebSocketListener extends WebSocketAdapter {

    /**
     * The caller's own list, not a copy, so listeners added to it or removed from it there are
     * seen on the next event.
     */
    private List<WeakReference<ConnectionListener>> connectionListeners;

    public WebSocketListener(List<WeakReference<ConnectionListener>> connectionListeners) {
        this.connectionListeners = connectionListeners;
    }

    /**
     * The listeners still alive; entries whose listener has been garbage-collected are skipped.
     */
    private List<ConnectionListener> liveListeners() {
        // Dispatch loops iterate this fresh copy, so a listener callback that edits the shared
        // list does not disturb the loop in progress.
        List<ConnectionListener> live = new ArrayList<>();
        for (WeakReference<ConnectionListener> connectionListenerWeakReference : connectionListeners) {
            ConnectionListener connectionListener = connectionListenerWeakReference.get();
            if (connectionListener != null) {
                live.add(connectionListener);
            }
        }
        return live;
    }

    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
        // The logged count is every reference held, including any whose listener has already been
        // collected.
        Timber.d("%s onConnected, listeners count = %s, %s", "CB_SOCKET", connectionListeners.size(), websocket);
        for (ConnectionListener connectionListener : liveListeners()) {
            connectionListener.onConnect();
        }
    }

    @Override
    public void onTextMessage(WebSocket websocket, String text) {
        Timber.d("%s onMessage String %s", "CB_SOCKET", text);
        // Each live listener receives the same raw text, in list order.
        for (ConnectionListener connectionListener : liveListeners()) {
            connectionListener.onMessage(text);
        }
    }

    /**
     * Sent frames are ignored.
     */
    @Override
    public void onFrameSent(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onDisconnected(WebSocket websocket,
                               WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame,
                               boolean closedByServer) {
        Timber.d("%s onDisconnected, by Server : %s", "CB_SOCKET", closedByServer);
        // The close code and reason come from the frame of the side that closed; with no frame,
        // as on a dropped connection, the code is 0 with no reason.
        WebSocketFrame closeFrame = closedByServer ? serverCloseFrame : clientCloseFrame;
        for (ConnectionListener connectionListener : liveListeners()) {
            connectionListener.onDisconnect(closeFrame != null ? closeFrame.getCloseCode() : 0, closeFrame != null ? closeFrame.getCloseReason() : null);
        }
    }

    @Override
    public void onError(WebSocket websocket, WebSocketException cause) {
        // Only logged; listeners are not notified from here.
        Timber.e(cause, "%s onError", "CB_SOCKET");
    }

    @Override
    public void onUnexpectedError(WebSocket websocket, WebSocketException cause) {
        Timber.e(cause, "%s onUnexpectedError", "CB_SOCKET");
    }

    @Override
    public void onConnectError(WebSocket websocket, WebSocketException cause) throws Exception {
        Timber.e(cause, "%s onConnectError", "CB_SOCKET");
        // Code 0 matches the no-frame disconnect above, so listeners cannot tell a failed connect
        // from a dropped link by the code alone. The reason is the error's localized message,
        // which may be null.
        for (ConnectionListener connectionListener : liveListeners()) {
            connectionListener.onDisconnect(0, cause.getLocalizedMessage());
        }
    }

    @Override
    public void onPingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
        // Ping and pong frames are only logged and never reach listeners.
        Timber.d("%s onPing %s", "CB_SOCKET", frame);
    }

    @Override
    public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
        Timber.d("%s onPong %s", "CB_SOCKET", frame);
    }

    @Override
    public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {
        Timber.e(cause, "%s onFrameError", "CB_SOCKET");
    }

    @Override
    public void onMessageError(WebSocket websocket, WebSocketException cause, List<WebSocketFrame> frames) throws Exception {
        Timber.e(cause, "%s onMessageError", "CB_SOCKET");
    }

    @Override
    public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {
        Timber.e(cause, "%s onSendError", "CB_SOCKET");
    }

    @Override
    public void handleCallbackError(WebSocket websocket, Throwable cause) throws Exception {
        // Reached when one of these callbacks throws, for example from a listener's onMessage. The
        // exception is logged and not passed on.
        Timber.e(cause, "%s handleCallbackError", "CB_SOCKET");
    }

    @Override
    public void onFrameUnsent(WebSocket websocket, WebSocketFrame frame) throws Exception {
        // Frames that were never sent are logged only; nothing resends them.
        Timber.d("%s onFrameUnsent %s", "CB_SOCKET", frame);
    }

}
