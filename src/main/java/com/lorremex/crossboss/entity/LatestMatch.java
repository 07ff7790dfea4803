/*
 * A stored summary of a recent match, seen from one player, that names the opponent and the
 * outcome for that player; the database generates its id. The constructor that takes a Match fills
 * the opponent fields from the given player id. It leaves belongsToAccount and timeStamp for the
 * caller to set.
 */
package com.lorremex.crossboss.entity;

import com.j256.ormlite.field.DatabaseField;

public class LatestMatch {

    /**
     * Outcome codes from the owning player's side, unlike the slot-based codes in
     * Match.MatchStatus.
     */
    public interface MatchStatus {
        int Lost = -1;
        int Tied = 0;
        int Win = 1;
        int NotFinished = 2;
    }

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private long belongsToAccount;

    @DatabaseField
    private long playerId;

    @DatabaseField
    private String alias;

    @DatabaseField
    private long timeStamp;

    @DatabaseField
    private boolean isTrial;

    @DatabaseField
    private boolean isBot;

    @DatabaseField
    private int matchStatus;

    public LatestMatch() {
    }

    /**
     * For an unfinished match the status becomes NotFinished; for a finished one it stays 0, which
     * reads as Tied until setMatchStatus is called.
     */
    public LatestMatch(Match match, long playerId) {
        // A player id that matches neither slot of the match is treated as slot 1, so the opponent
        // becomes player 0.
        setPlayerId(match.getOpponentId(playerId));
        setAlias(match.getOpponentAlias(playerId));
        setTrial(match.isOpponentTrial(playerId));
        setBot(match.isMatchWithBot());
        if (!match.isFinished()) {
            setMatchStatus(MatchStatus.NotFinished);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBelongsToAccount() {
        return belongsToAccount;
    }

    public void setBelongsToAccount(long belongsToAccount) {
        this.belongsToAccount = belongsToAccount;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int status) {
        this.matchStatus = status;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isBot() {
        return isBot;
    }

    public void setBot(boolean bot) {
        isBot = bot;
    }

    public boolean isTrial() {
        return isTrial;
    }

    public void setTrial(boolean trial) {
        isTrial = trial;
    }
}
