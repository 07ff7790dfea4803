/*
 * Holds the app's single socket session with the game server. It sets up the messenger,
 * authenticates on connect, retries after failures, and routes each incoming JSON message to a
 * controller chosen by its "type". init must run after the collaborator fields are filled in,
 * because it hands the server URL and this listener to the messenger. connect then opens the
 * socket, and the onConnect callback sends the auth request. Login and auth flags live in an inner
 * CurrentPlayer object, while preferences hold the player id, FCM id and other per-login values
 * that logout clears.
 */
package com.lorremex.crossboss.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorremex.crossboss.R;
import com.lorremex.crossboss.android.analytics.TrackingManager;
import com.lorremex.crossboss.android.config.ClientConfig;
import com.lorremex.crossboss.android.config.Version;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.DeviceHelper;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.net.ConnectionListener;
import com.lorremex.crossboss.android.net.Messenger;
import com.lorremex.crossboss.api.service.LoginService;
import com.lorremex.crossboss.entity.Match;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class CrossBossClient implements ConnectionListener {
    /**
     * Disconnect code that onDisconnect treats as a second login elsewhere: it is tracked and
     * broadcast instead of being retried.
     */
    public static final int DOUBLE_LOGIN_CODE = 4001;

    /**
     * Static, so it is shared across instances; it is read and written through the synchronized
     * static accessors, which lock on the class rather than on an instance.
     */
    private static volatile boolean matchesLoaded;
    Context context;
    protected LoginService loginService;
    protected Messenger messenger;
    protected SharedPreferenceManager prefs;
    protected DeviceHelper deviceHelper;
    protected TrackingManager trackingManager;

    private URI serverUrl = null;
    private CurrentPlayer player;
    /**
     * Starts true, so failures retry until a caller sets it false; onFailure checks it only after
     * confirming the app is active.
     */
    private boolean needReconnect = true;
    /**
     * Lets onFailure send the reconnecting broadcast even when the player is not logged in.
     */
    private boolean needReconnectNotification;
    private boolean shouldShowRating;
    private boolean isAppActive;
    /**
     * Maps a crossword id being downloaded to the match id waiting for it; it is guarded by this
     * instance's lock through the synchronized accessors.
     */
    private Map<Long, String> downloadingCrosswords = new HashMap<>();
    private ObjectMapper objectMapper;

    /**
     * The mapper is configured to ignore JSON fields the message classes do not declare, so extra
     * server fields do not make parsing fail.
     */
    CrossBossClient() {
        objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public void init() {
        Timber.d("%s server url (init): %s", "CB_APP", serverUrl);

        // A fresh CurrentPlayer starts unauthenticated, logged out and UNDEFINED; it must exist
        // before any callback reads player state.
        player = new CurrentPlayer();
        messenger.setServerUrl(getServerUrl());
        messenger.addConnectionListener(this);
    }

    public void connect() {
        Timber.d("%s server url (connect): %s", "CB_APP", serverUrl);

        // A zero delay connects at once; onConnect then sends the auth request.
        messenger.initConnection(0);
    }

    public void reconnect() {
        // logout runs first and stores player id -1, so the auth request that onConnect sends on
        // the new connection carries the cleared id rather than the old player's.
        logout();
        messenger.setServerUrl(getServerUrl());
        messenger.initConnection(0);
    }

    public void disconnect() {
        // Delayed by ClientConfig.DISCONNECT_DELAY, unlike logout, which disconnects with zero
        // delay.
        messenger.initDisconnection(ClientConfig.DISCONNECT_DELAY);
    }

    public boolean isConnected() {
        return messenger.isConnected();
    }

    @Override
    public void onConnect() {
        // Gathers the OS release, client version, device, language, API key from resources and
        // stored player id, and passes them all to loginService.auth in one call.
        String version = Build.VERSION.RELEASE;
        int clientVersion = Version.getClientVersion();
        String deviceId = deviceHelper.getDevice();
        String language = LanguageHelper.getLanguageCode(prefs);
        String apiKey = context.getString(R.string.api_key);
        long playerId = prefs.getPlayerId();

        loginService.auth(playerId, version, clientVersion, deviceId, language, apiKey);
    }

    @Override
    public void onDisconnect(int code, String reason) {
        // Any disconnect clears authentication first. A double login is reported to the UI with
        // its reason and code and is not retried; every other code goes to the retry path.
        setAuthenticated(false);
        if (code == DOUBLE_LOGIN_CODE) {
            trackingManager.trackDoubleLogin();

            BroadcastHelper.sendBroadcast(context, "crossboss.SOCKET_DISCONNECTED", intent -> {
                        intent.putExtra("errorMessage", reason);
                        intent.putExtra("errorCode", code);
                    }
            );
        } else {
            onFailure();
        }
    }

    @Override
    public void onError(Exception exception) {
        // Errors share the same retry path as ordinary disconnects.
        onFailure();
    }

    private void onFailure() {
        Timber.d("%s onFailure() [%s]", "CB_CONNECTION", Thread.currentThread().getName());
        // No retry happens while the app is inactive or while retries are switched off; otherwise
        // each failed attempt schedules the next one after ClientConfig.RECONNECT_INTERVAL.
        if (!isAppActive()) return;

        if (!isNeedReconnect()) {
            return;
        }

        // The reconnecting broadcast goes out only for logged-in players or when the notification
        // flag is set, but the retry below runs either way.
        if (isLoggedIn() || isNeedReconnectNotification()) {
            Timber.d("%s sending broadcast reconnecting", "CB_CONNECTION");

            BroadcastHelper.sendBroadcast(context, "crossboss.SOCKET_RECONNECTING");
        }

        messenger.initConnection(ClientConfig.RECONNECT_INTERVAL);
    }

    @Override
    public void onMessage(String message) {
        processMessage(message);
    }

    public void subscribeToTopic(String fcmUniqueId) {
        String oldFcmUniqueId = prefs.getFcmUniqueId();
        // If a different id was subscribed before, its topic is dropped first.
        // unsubscribeFromTopic reads the old id from prefs, so it has to run before the new id is
        // stored.
        if (!TextUtils.isEmpty(oldFcmUniqueId) && !oldFcmUniqueId.equals(fcmUniqueId))  {
            unsubscribeFromTopic();
        }

        prefs.setFcmUniqueId(fcmUniqueId);

        FirebaseMessaging.getInstance().subscribeToTopic(getTopicName(fcmUniqueId));
    }

    public void unsubscribeFromTopic() {
        String fcmUniqueId = prefs.getFcmUniqueId();
        if (TextUtils.isEmpty(fcmUniqueId)) return;

        FirebaseMessaging.getInstance().unsubscribeFromTopic(getTopicName(fcmUniqueId));
    }

    private String getTopicName(String fcmUniqueId) {
        // Produces "<prefix>-player-<id>", or "player-<id>" when the prefix is an empty string;
        // for example, prefix "x" and id "7" give "x-player-7".
        String topicPrefix = ClientConfig.getFcmTopicPrefix(context);

        if (!TextUtils.isEmpty(topicPrefix)) {
            topicPrefix += "-";
        }

        topicPrefix += "player-" + fcmUniqueId;

        return topicPrefix;
    }

    /**
     * A null object or a serialization failure yields an empty string, which send still passes on
     * to the messenger.
     */
    private String convertObjectToString(Object object) {
        if (object != null) {
            try {
                return objectMapper.writeValueAsString(object);
            } catch (Exception e) {
                Timber.e(e, "Error in forming request");
            }
        }
        return "";
    }

    /**
     * Returns whatever the messenger reports for this send.
     */
    public boolean send(Object message) {
        String request = convertObjectToString(message);
        return sendMessage(request);
    }

    private boolean sendMessage(String message) {
        return messenger.send(message);
    }

    /**
     * The "type" field picks the MessageType. The controller class is loaded by name from
     * com.lorremex.crossboss.android.api.controller and must declare a static
     * getInstance_(Context). Any exception is logged and the message is dropped.
     */
    private void processMessage(String message) {
        try {
            JSONObject messageContainer = new JSONObject(message);
            // A missing "type" key makes getString throw, and the catch below logs it.
            String type = messageContainer.getString("type");
            MessageType messageType = getMessageType(type);
            // Unknown types have already been logged by getMessageType and are dropped here.
            if (messageType == null) return;

            Class<? extends Message> messageClass = messageType.getMessageClass();
            Class<?> messageControllerClass = Class.forName("com.lorremex.crossboss.android.api.controller." + messageType.getControllerClassName());

            // The whole JSON, "type" included, is read into the message class; any fields it lacks
            // are ignored under the mapper's configuration.
            Message messageObject = objectMapper.readValue(message, messageClass);
            // getInstance_ is static, so it is invoked with a null receiver; if the result is not
            // a MessageController the cast throws and the message is dropped.
            Method getInstance_ = messageControllerClass.getMethod("getInstance_", Context.class);
            MessageController messageController = (MessageController) getInstance_.invoke(null, context);
            messageController.processMessage(context, messageObject);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private MessageType getMessageType(String type) {
        MessageType messageType;
        try {
            // valueOf is case-sensitive and throws NullPointerException for null and
            // IllegalArgumentException for an unknown name; both cases become null.
            messageType = MessageType.valueOf(type);
        } catch (NullPointerException | IllegalArgumentException e) {
            Timber.e(e, "%s Unknown message type: %s", "CB_API", type);
            messageType = null;
        }
        return messageType;
    }

    public void logout() {
        // Tracking runs before prefs are cleared so it still sees the stored email; likewise, the
        // topic unsubscribe needs the FCM id before it is set to null.
        trackingManager.trackLogout(prefs.getEmail());

        unsubscribeFromTopic();
        prefs.setFcmUniqueId(null);
        prefs.setLoginType(null);
        prefs.setSeenAchievementCounter(-1);
        // -1 marks that there is no player; onConnect sends this value on the next auth.
        prefs.setPlayerId(-1L);
        prefs.setDisplayName("");
        setLoggedIn(false);

        messenger.initDisconnection(0);

        BroadcastHelper.sendBroadcast(context, "crossboss.LOGOUT");
    }

    public URI getServerUrl() {
        // Read lazily from ClientConfig on first use and then cached. setServerUrl replaces the
        // cache and updates the messenger, while reconnect pushes the cached value again.
        if (serverUrl == null) {
            serverUrl = URI.create(ClientConfig.getServerUrl(context));
        }

        Timber.d("%s server url: %s", "CB_APP", serverUrl);

        return serverUrl;
    }

    public void setServerUrl(URI serverUrl) {
        Timber.d("%s server url (set): %s", "CB_APP", serverUrl);

        this.serverUrl = serverUrl;
        messenger.setServerUrl(serverUrl);
    }

    public void setFirstMatchFinished(Match match) {
        // Once the flag is recorded as true it is kept; until then it copies the given match's
        // finished state, so an unfinished match leaves it false.
        if (prefs.isFirstMatchFinished()) return;

        prefs.setFirstMatchFinished(match.isFinished());
    }

    public synchronized boolean isLoadingCrossword(long crosswordId) {
        return downloadingCrosswords.containsKey(crosswordId);
    }

    /**
     * Records which match asked for a crossword. getMatchForLoadedCrossword removes and returns
     * that entry, so a second call for the same id gets null.
     */
    public synchronized void setLoadingCrossword(long crosswordId, String matchId) {
        downloadingCrosswords.put(crosswordId, matchId);
    }

    public synchronized String getMatchForLoadedCrossword(long crosswordId) {
        return downloadingCrosswords.remove(crosswordId);
    }

    public synchronized static boolean isMatchesLoaded() {
        return matchesLoaded;
    }

    public synchronized static void setMatchesLoaded(boolean matchesLoaded) {
        CrossBossClient.matchesLoaded = matchesLoaded;
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public boolean isLoggedIn() {
        return player.isLoggedIn();
    }

    /**
     * Logging in also sets the status to ACTIVE; logging out leaves the status as it is.
     */
    public void setLoggedIn(boolean loggedIn) {
        if (loggedIn) {
            player.setStatus(PlayerStatus.ACTIVE);
        }
        player.setLoggedIn(loggedIn);
    }

    public boolean isAuthenticated() {
        return player.isAuthenticated();
    }

    public void setAuthenticated(boolean authenticated) {
        player.setAuthenticated(authenticated);
    }

    public void setPlayerStatus(PlayerStatus status) {
        player.setStatus(status);
    }

    public PlayerStatus getPlayerStatus() {
        return player.getStatus();
    }

    private boolean isNeedReconnectNotification() {
        return needReconnectNotification;
    }

    public void setNeedReconnectNotification(boolean needReconnectNotification) {
        this.needReconnectNotification = needReconnectNotification;
    }

    public boolean isShouldShowRating() {
        return shouldShowRating;
    }

    public void setShouldShowRating(boolean shouldShowRating) {
        this.shouldShowRating = shouldShowRating;
    }

    /**
     * Synchronized so that onFailure reads the latest value set elsewhere.
     */
    public synchronized boolean isAppActive() {
        return isAppActive;
    }

    public synchronized void setAppActive(boolean appActive) {
        isAppActive = appActive;
    }

    private boolean isNeedReconnect() {
        return needReconnect;
    }

    public void setNeedReconnect(boolean needReconnect) {
        this.needReconnect = needReconnect;
    }

    /**
     * Tracks socket authentication and account login separately: onDisconnect clears only
     * authentication, and logout clears only login.
     */
    private class CurrentPlayer {
        private boolean isAuthenticated = false;
        private boolean loggedIn = false;
        private PlayerStatus status = PlayerStatus.UNDEFINED;

        public boolean isAuthenticated() {
            return isAuthenticated;
        }

        public void setAuthenticated(boolean authenticated) {
            isAuthenticated = authenticated;
        }

        public boolean isLoggedIn() {
            return loggedIn;
        }

        public void setLoggedIn(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }

        public PlayerStatus getStatus() {
            return status;
        }

        public void setStatus(PlayerStatus status) {
            this.status = status;
        }
    }

    /**
     * Account states for the current player; setLoggedIn(true) forces ACTIVE.
     */
    public enum PlayerStatus {
        UNDEFINED,
        MAIL_VALIDATION,
        NEED_ALIAS,
        ACTIVE,
        DELETED
    }

}
