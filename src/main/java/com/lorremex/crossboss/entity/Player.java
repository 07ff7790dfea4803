/*
 * Persisted player record mapped by ORMLite and read from JSON with unknown properties ignored;
 * static helpers check bot names and clean usernames, and equality rests on playerId alone.
 */
package com.lorremex.crossboss.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Player implements Serializable {

    @DatabaseField(generatedId = true)
    long id;
    /**
     * playerId, blockedBy and friendsWith form one unique combination, so one playerId may appear
     * in several rows that differ only in those two relation columns.
     */
    @DatabaseField(uniqueCombo = true)
    long playerId;
    @DatabaseField
    String alias;
    @DatabaseField(uniqueCombo = true)
    long blockedBy;
    @DatabaseField(uniqueCombo = true)
    long friendsWith;
    @DatabaseField
    long created = Calendar.getInstance().getTimeInMillis();
    @DatabaseField
    int winPercent;

    public Player() {
        super();
    }

    public static boolean isCrossBot(Player player) {
        return isCrossBotName(player.getAlias());
    }

    public static boolean isCrossBotName(String name) {
        // Exact, case-sensitive match against three fixed names; a null name gives false.
        return Arrays.asList("Cross Bot", "Crush Bot", "Crap Bot").contains(name);
    }

    public static boolean isValidUsername(String name) {
        // Trims, then requires every remaining character to be in the class; the * lets an empty
        // or all-space name pass, while "a.b" fails on the dot. A null name throws.
        return name.trim().matches("[\\w-_\\s]*");
    }

    public static String getValidUsername(String name) {
        // Collapses each run of whitespace to one space without trimming, so " a\t\tb" becomes " a
        // b".
        return name.replaceAll("[\\s]+", " ");
    }

    public int getWinPercent() {
        return winPercent;
    }

    public void setWinPercent(int winPercent) {
        this.winPercent = winPercent;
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

    public long getBlockedBy() {
        return blockedBy;
    }

    public void setBlockedBy(long blockedBy) {
        this.blockedBy = blockedBy;
    }

    public long getFriendsWith() {
        return friendsWith;
    }

    public void setFriendsWith(long friendsWith) {
        this.friendsWith = friendsWith;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        // Compares only playerId, which keeps it consistent with hashCode below.
        return other != null && other instanceof Player && this.getPlayerId() == ((Player) other).getPlayerId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves.
        return (int) (playerId ^ (playerId >>> 32));
    }

}
