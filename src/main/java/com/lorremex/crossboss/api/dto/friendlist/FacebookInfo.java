package com.lorremex.crossboss.api.dto.friendlist;

/**
 * A game player found by Facebook id: id is the game's player id.
 */
public class FacebookInfo {
    private long id;
    private long facebookId;
    private String alias;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(long facebookId) {
        this.facebookId = facebookId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
