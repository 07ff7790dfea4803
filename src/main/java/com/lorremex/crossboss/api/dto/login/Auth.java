/*
 * Carries what an authentication request sends: a player id, client and platform versions, device,
 * message language and websocket key. The platform is fixed to Android and the fcm flag to true.
 * getType tags the object as AUTH for the shared Request handling.
 */
package com.lorremex.crossboss.api.dto.login;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class Auth implements Request {
    private final String platform = "Android";
    private final boolean fcm = true;
    private final String platformVersion;
    private final int clientVersion;
    private final String device;
    private final String messageLanguage;
    /**
     * Boxed so that getPlayerId can return null; the constructor takes a primitive long, so the
     * field itself is never null.
     */
    private final Long playerId;
    private final String websocketApiKey;

    public Auth(long playerId, String platformVersion, int clientVersion, String device, String messageLanguage, String websocketApiKey) {
        this.playerId = playerId;
        this.platformVersion = platformVersion;
        this.clientVersion = clientVersion;
        this.device = device;
        this.messageLanguage = messageLanguage;
        this.websocketApiKey = websocketApiKey;
    }

    @Override
    public RequestType getType() {
        return RequestType.AUTH;
    }

    public String getWebsocketApiKey() {
        return websocketApiKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String getDevice() {
        return device;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public String getMessageLanguage() {
        return messageLanguage;
    }

    public Long getPlayerId() {
        // -1 marks an absent player: new Auth(-1, ...) reports null here, while an id of 42
        // reports 42.
        return playerId == -1 ? null : playerId;
    }

    public boolean isFcm() {
        return fcm;
    }
}
