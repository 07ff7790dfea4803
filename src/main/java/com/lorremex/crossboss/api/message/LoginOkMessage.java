/*
 * Reply typed LOGIN_OK that carries the logged-in player's id and alias and the account state:
 * trial, login methods, purchase verification, ad-free expiry, bought statistics and a unique id.
 * Every field is a plain mutable value filled through its setter. Until then, each one holds the
 * Java default: 0, false or null. So a missing value reads the same as a real zero or false.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

import java.util.List;

public class LoginOkMessage extends Message {

    private long playerId;
    private String alias;
    private boolean trial;
    /**
     * Null until set; the shown code doesn't fix which strings the list may hold.
     */
    private List<String> loginMethods;
    private boolean purchaseVerified;
    /**
     * Stays 0 when never set; the shown code doesn't fix its unit.
     */
    private long noAdsExpires;
    private boolean boughtStats;
    private String uniqueId;

    public LoginOkMessage() {
        super(MessageType.LOGIN_OK);
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public List<String> getLoginMethods() {
        return loginMethods;
    }

    public void setLoginMethods(List<String> loginMethods) {
        this.loginMethods = loginMethods;
    }

    public boolean isPurchaseVerified() {
        return purchaseVerified;
    }

    public void setPurchaseVerified(boolean purchaseVerified) {
        this.purchaseVerified = purchaseVerified;
    }

    public long getNoAdsExpires() {
        return noAdsExpires;
    }

    public void setNoAdsExpires(long noAdsExpires) {
        this.noAdsExpires = noAdsExpires;
    }

    public boolean isBoughtStats() {
        return boughtStats;
    }

    public void setBoughtStats(boolean boughtStats) {
        this.boughtStats = boughtStats;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
