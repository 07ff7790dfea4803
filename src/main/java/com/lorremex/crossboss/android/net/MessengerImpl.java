/*
 * Keeps at most one web socket and runs its work on a single HandlerThread. initConnection and
 * initDisconnection schedule a delayed connect or disconnect on that thread's looper, and send
 * posts each text there so sends run in order. The instance registers itself as a
 * ConnectionListener, so onConnect and onDisconnect keep isConnected and socket current. Other
 * listeners are held weakly and receive socket-creation errors and, as MessageDeliveryException,
 * failed sends. Shared fields are guarded by the instance's monitor.
 */
package com.lorremex.crossboss.android.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.lorremex.crossboss.android.config.ClientConfig;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;

import org.androidannotations.annotations.EBean;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

@EBean
public class MessengerImpl implements Messenger, ConnectionListener {

    /**
     * What codes for messages posted to messageHandler after each send.
     */
    private final static int SUCCESSFUL_REQUEST = 1100;
    private final static int FAILED_REQUEST = 1101;

    private URI serverUrl;
    /**
     * Weak references let listeners be collected without being removed; cleared entries are
     * skipped on dispatch but stay in the list.
     */
    private List<WeakReference<ConnectionListener>> connectionListeners = new ArrayList<>();
    private WebSocket socket;

    private boolean isConnected = false;
    /**
     * Set before sendText and cleared only when it returns, so it stays true after a failed send
     * until a later send succeeds.
     */
    private AtomicBoolean hasNotSentMessage = new AtomicBoolean(false);

    private HandlerThread handlerThread;
    private Handler connectionHandler;
    private Handler messageHandler;
    private Handler disconnectionHandler;

    public MessengerImpl() {
        handlerThread = new HandlerThread("MessengerThread");
        handlerThread.start();

        messageHandler = getMessageHandler(handlerThread);
        // Registering itself lets its own callbacks keep isConnected and socket in step with the
        // socket.
        addConnectionListener(this);
    }

    @Override
    public synchronized void initConnection(long delay) {
        Timber.d("%s initConnection, server = [%s]", CONNECTION_TAG, serverUrl);
        Timber.d("%s initConnection()", CONNECTION_TAG);
        // Runs before the checks, so a pending delayed disconnect is dropped even when no new
        // connect is scheduled.
        cancelDisconnect();

        // A non-null connectionHandler marks a connect already scheduled, so repeated calls within
        // the delay do not stack.
        if (connectionHandler != null) {
            Timber.d("%s initConnection(), connectionHandler is set", CONNECTION_TAG);
            return;
        }

        if (isConnected()) {
            Timber.d("%s initConnection(), already connected", CONNECTION_TAG);
            return;
        }

        if (connectionHandler == null) {
            connectionHandler = new Handler(handlerThread.getLooper());
        }

        // After delay ms the runnable connects on the handler thread, then clears the marker so a
        // later call can schedule again.
        connectionHandler.postDelayed(() -> {
            connect();
            connectionHandler = null;
        }, delay);
    }

    @Override
    public void setServerUrl( URI url ) {
        this.serverUrl = url;
    }

    @Override
    public synchronized void initDisconnection(long delay) {
        Timber.d("%s initDisconnection()", CONNECTION_TAG);
        // Same single-pending rule as initConnection; cancelDisconnect drops this pending
        // disconnect when a connect is requested.
        if (disconnectionHandler != null) {
            return;
        }
        disconnectionHandler = new Handler(handlerThread.getLooper());
        disconnectionHandler.postDelayed(() -> {
            disconnect();
            disconnectionHandler = null;
        }, delay);
    }

    private synchronized void connect() {
        Timber.d("%s connect()", CONNECTION_TAG);

        cancelDisconnect();

        if (isConnected()) {
            Timber.d("%s connect(), already connected", CONNECTION_TAG);
            return;
        }

        // A socket that exists while isConnected is false has been created but not yet cleared by
        // onDisconnect, so no second socket is opened.
        if (socket != null) {
            Timber.d("%s connect(), socket = %s", CONNECTION_TAG, socket);
            return;
        }

        WebSocketListener listener = new WebSocketListener(connectionListeners);
        try {
            // The timeout comes from ClientConfig.RECONNECT_INTERVAL. clearListeners leaves the
            // WebSocketListener built above as the only listener, and the outgoing frame queue is
            // capped at one frame.
            socket = new WebSocketFactory()
                    .setConnectionTimeout(ClientConfig.RECONNECT_INTERVAL)
                    .createSocket(serverUrl)
                    .clearListeners()
                    .addListener(listener)
                    .setFrameQueueSize(1);
        } catch (IOException e) {
            Timber.e(e, "%s create WebSocket", CONNECTION_TAG);
            // Every live listener gets onError, including this instance, whose disconnect() then
            // returns early because nothing is connected.
            for (WeakReference<ConnectionListener> weakRef : connectionListeners) {
                ConnectionListener connectionListener = weakRef.get();
                if (connectionListener != null) {
                    connectionListener.onError(e);
                }
            }
            return;
        }

        // Returns without waiting; isConnected stays false until onConnect is called, so send
        // refuses requests in the meantime.
        socket.connectAsynchronously();
        Timber.d("%s socket.connect() %s", CONNECTION_TAG, socket);
    }

    private synchronized void disconnect() {
        Timber.d("%s disconnect()", CONNECTION_TAG);
        // A socket that is still connecting is not disconnected here, and the socket field stays
        // set until onDisconnect clears it.
        if (!isConnected()) {
            return;
        }

        if (socket == null) {
            Timber.e("%s socket is null!", CONNECTION_TAG);
            return;
        }
        Timber.d("%s socket disconnect()", CONNECTION_TAG);
        socket.disconnect();
    }

    @Override
    public synchronized boolean send(String request) {
        Timber.d("%s send request: %s", CONNECTION_TAG, request);

        // request must not be null, since isEmpty is called on it.
        if (request.isEmpty()) {
            Timber.e("%s Trying to send empty request!", CONNECTION_TAG);
            return false;
        }

        if (!isConnected()) {
            Timber.e("%s No connection %s", CONNECTION_TAG, Log.getStackTraceString(new Throwable()));
            return false;
        }

        // True only means the text was queued on the handler thread; a delivery failure is
        // reported later through the listeners' onError.
        messageHandler.post(() -> {
            Timber.i("%s before socket.sendText()", CONNECTION_TAG);
            Message message;
            try {
                hasNotSentMessage.set(true);
                socket.sendText(request);
                Timber.i("%s after socket.sendText() ", CONNECTION_TAG);
                hasNotSentMessage.set(false);
                message = messageHandler.obtainMessage(SUCCESSFUL_REQUEST, request);
            } catch (Exception e) {
                Timber.e(e, "%s Error on sending message", CONNECTION_TAG);
                message = messageHandler.obtainMessage(FAILED_REQUEST, request);
            }
            messageHandler.sendMessage(message);
        });

        return true;
    }

    private Handler getMessageHandler(HandlerThread handlerThread) {
        return new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == FAILED_REQUEST) {
                    List<WeakReference<ConnectionListener>> listeners;
                    // Copies the list under the monitor so listeners can be added or removed
                    // during dispatch; each gets a MessageDeliveryException whose message is the
                    // request text.
                    synchronized (MessengerImpl.this) {
                        listeners = new ArrayList<>(connectionListeners);
                    }
                    for (WeakReference<ConnectionListener> weakRef : listeners) {
                        ConnectionListener connectionListener = weakRef.get();
                        if (connectionListener == null) {
                            continue;
                        }
                        connectionListener.onError(new MessageDeliveryException((String) msg.obj));
                    }
                }
            }
        };
    }

    @Override
    public synchronized void addConnectionListener(ConnectionListener listener) {
        Timber.d("%s addConnectionListener", CONNECTION_TAG);
        // No duplicate check, so a listener added twice is called twice. removeConnectionListener
        // removes only the first identical entry per call and ignores unknown listeners.
        connectionListeners.add(new WeakReference<>(listener));
    }

    @Override
    public synchronized void removeConnectionListener(ConnectionListener listener) {
        int weakIndex = -1;
        for (int i = 0; i < connectionListeners.size(); i++) {
            if (connectionListeners.get(i).get() == listener) {
                weakIndex = i;
                break;
            }
        }
        if (weakIndex >= 0) {
            connectionListeners.remove(weakIndex);
        }
    }

    @Override
    public boolean hasNotSentMessages() {
        return hasNotSentMessage.get();
    }

    /*
     * isConnected() is synchronized as it may be called from several threads.
     * Still the returned value may not reflect the actual socket status. For example:
     * 1-st thread checks if isConnected() is true -> yes, sends message via socket
     * 2-nd thread gets a disconnect from the socket and sets isConnected to false.
     * Synchronizing isConnected() alone can't solve this, so exceptions from the socket
     * are handled when sending.
     */
    @Override
    public synchronized boolean isConnected() {
        boolean connected = socket != null && isConnected;
        Timber.d("%s isConnected() = %s, socket = %s", CONNECTION_TAG, connected, socket);
        return connected;
    }

    private void cancelDisconnect() {
        Timber.d("%s cancelDisconnect()", CONNECTION_TAG);
        if (disconnectionHandler == null) {
            return;
        }
        // Drops the pending disconnect runnable; every caller holds the monitor that guards
        // disconnectionHandler.
        disconnectionHandler.removeCallbacksAndMessages(null);
        disconnectionHandler = null;
    }

    @Override
    public synchronized void onConnect() {
        isConnected = true;
    }

    @Override
    public synchronized void onDisconnect(int code, String reason) {
        isConnected = false;
        // Clearing socket lets the next connect create a fresh socket instead of returning early.
        socket = null;
    }

    @Override
    public void onError(Exception exception) {
        // Every error dispatched to listeners, including a failed send, makes this messenger
        // disconnect.
        disconnect();
    }

    @Override
    public void onMessage(String response) {

    }
}
