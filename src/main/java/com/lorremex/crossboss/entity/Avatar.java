package com.lorremex.crossboss.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * A player's avatar. The row id is the player id; imageBase64 holds the image bytes in base64.
 * lastUpdated is the local time the row was stored.
 */
public class Avatar {

    @DatabaseField(id = true)
    long playerId;
    @DatabaseField
    int version;
    @DatabaseField
    String imageBase64;
    @DatabaseField
    long lastUpdated;

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
