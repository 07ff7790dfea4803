/*
 * Holds a two-player match as stored by ORMLite and read from JSON: the players' ids, aliases and
 * trial flags in slots 0 and 1, a status code, whose turn it is, and a linked MatchData with the
 * moves. Most queries turn an account id into a slot, where any id other than playerId0 counts as
 * slot 1, then read the same or the opposite slot. setData keeps moverId in step with the data's
 * mover slot. The move count, current move number and turn-finished checks all read the size of
 * the data's move list.
 */
package com.lorremex.crossboss.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.lorremex.crossboss.entity.move.DeblurState;
import com.lorremex.crossboss.entity.move.MoveNumber;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped during deserialization instead of making it fail.
 */
@JsonIgnoreProperties(value = {}, ignoreUnknown = true)
public class Match implements Serializable {

    // Status codes kept in status; codes 3 to 7 are the end states that isFinished accepts.
    public interface MatchStatus {
        int Unmatched = 0;
        int Unstarted = 1;
        int Playing = 2;
        int Player0Won = 3;
        int Player1Won = 4;
        int Tied = 5;
        int Player0Quit = 6;
        int Player1Quit = 7;
    }

    public interface PlayerIndex {
        int FIRST = 0;
        int SECOND = 1;
    }

    // Primary key, stored in the column named _id.
    @DatabaseField(id = true, columnName = "_id")
    String id;

    @DatabaseField
    long playerId0;

    @DatabaseField
    long playerId1;

    @DatabaseField
    boolean trial0;

    @DatabaseField
    boolean trial1;

    @DatabaseField
    String alias0;

    @DatabaseField
    String alias1;

    // A new match starts as Unmatched until setStatus changes it.
    @DatabaseField
    int status = MatchStatus.Unmatched;
    @DatabaseField
    long timestamp;
    @DatabaseField
    long crossword;
    @DatabaseField
    int count;
    @DatabaseField
    int processedCount;
    @DatabaseField
    long lastUpdated;
    @DatabaseField
    boolean offline;
    // Defaults to true, so a new match counts as uploaded until it is set otherwise.
    @DatabaseField
    boolean uploaded = true;

    // Foreign reference; with foreignAutoRefresh, ORMLite loads the full MatchData row whenever a
    // match is read.
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    MatchData data;

    @DatabaseField
    boolean matchWithBot;

    @DatabaseField
    int language;

    // Account id derived from the data's mover slot by setData; isMover and isMoverByIndex compare
    // against it.
    @DatabaseField
    long moverId;

    // Slot, 0 or 1, whose turn it is; isTurn and isCurrentPlayer compare it with the slot worked
    // out from an account id.
    @DatabaseField
    int currentPlayer;

    public boolean isFinished() {
        return status == MatchStatus.Player0Won
                || status == MatchStatus.Player1Won
                || status == MatchStatus.Tied
                || status == MatchStatus.Player0Quit
                || status == MatchStatus.Player1Quit;
    }

    // Only playerId0 maps to 0; every other id, even one that belongs to neither player, maps to
    // 1. If both ids are equal, for example both 0, the result is always 0.
    public int getPlayerIndex(long playerId) {
        if (playerId == playerId0) {
            return 0;
        }
        return 1;
    }

    public long getPlayerId(int playerIndex) {
        if (playerIndex == 0) {
            return playerId0;
        }
        return playerId1;
    }

    public boolean isCurrentPlayer(long playerId) {
        int currentPlayerIndex = playerId == playerId0 ? 0 : 1;
        return this.currentPlayer == currentPlayerIndex;
    }

    public int getActivePlayerIndex(long accountId) {
        return getPlayerIndex(accountId);
    }

    public String getPlayerAlias(long accountId) {
        int playerIndex = accountId == playerId0 ? 0 : 1;
        return playerIndex == 0 ? getAlias0() : getAlias1();
    }

    // Takes the opposite slot, so an id that matches neither player gets playerId0 back as its
    // opponent.
    public long getOpponentId(long playerId) {
        return getPlayerIndex(playerId) == 0 ? playerId1 : playerId0;
    }

    public String getOpponentAlias(long playerId) {
        return getPlayerIndex(playerId) == 0 ? getAlias1() : getAlias0();
    }

    public boolean isOpponentTrial(long playerId) {
        return getPlayerIndex(playerId) == 0 ? isTrial1() : isTrial0();
    }

    public String getCurrentPlayerAlias() {
        return this.currentPlayer == 0 ? alias0 : alias1;
    }

    public boolean isMover(long accountId) {
        return moverId == accountId;
    }

    public boolean isMoverByIndex(int playerIndex) {
        return moverId == getPlayerId(playerIndex);
    }

    public boolean isPlayer0(long accountId) {
        return accountId == playerId0;
    }

    /**
     * Returns true when the match is offline and the player at the given index has no account id,
     * i.e. the move is entered locally for the opponent.
     */
    public boolean isLocalOpponentMove(int playerIndex) {
        if (isOffline()) {
            boolean localOpponentMove = (playerIndex == 0 ? playerId0 : playerId1) == 0;
            return localOpponentMove;
        }
        return false;
    }

    // True once the data holds two or more moves; with no data the count is 0, so the result is
    // false.
    public boolean isTurnFinished() {
        return getMoveCount() >= 2;
    }

    // Counts 0 and 2 both give FIRST, in line with MatchData.beginMyTurn, which starts a new move
    // list when two moves are stored; a count of 1 gives SECOND and 3 or more gives INVALID.
    public MoveNumber getCurrentMoveNumber() {
        switch (getMoveCount()) {
            case 0:
            case 2:
                return MoveNumber.FIRST;
            case 1:
                return MoveNumber.SECOND;
            default:
                return MoveNumber.INVALID;
        }
    }

    // Returns 0 when no data is attached, so the move checks above still answer for a match
    // without data.
    public int getMoveCount() {
        if (data != null) {
            return data.getMoves().size();
        }
        return 0;
    }

    // Maps the data's deblur counter: 0 gives HALF_BLURRED, 1 gives DEBLURRED, and any other value
    // gives INVALID.
    public DeblurState getNewDeblurState() {
        switch (getData().getDeblur()) {
            case 0:
                return DeblurState.HALF_BLURRED;
            case 1:
                return DeblurState.DEBLURRED;
            default:
                return DeblurState.INVALID;
        }
    }

    // Same rule as isCurrentPlayer: an unknown account id is taken as slot 1.
    public boolean isTurn(long accountId) {
        int playerIndex = getPlayerIndex(accountId);
        return playerIndex == currentPlayer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public boolean isMatchWithBot() {
        return matchWithBot;
    }

    public void setMatchWithBot(boolean matchWithBot) {
        this.matchWithBot = matchWithBot;
    }

    public long getPlayerId0() {
        return playerId0;
    }

    public void setPlayerId0(long playerId0) {
        this.playerId0 = playerId0;
    }

    public long getPlayerId1() {
        return playerId1;
    }

    public void setPlayerId1(long playerId1) {
        this.playerId1 = playerId1;
    }

    public String getAlias0() {
        return alias0;
    }

    public void setAlias0(String alias0) {
        this.alias0 = alias0;
    }

    public String getAlias1() {
        return alias1;
    }

    public void setAlias1(String alias1) {
        this.alias1 = alias1;
    }

    public int getCurrentPlayer() {
        return currentPlayer;
    }

    public void setCurrentPlayer(int currentPlayer) {
        this.currentPlayer = currentPlayer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getCrossword() {
        return crossword;
    }

    public void setCrossword(long crossword) {
        this.crossword = crossword;
    }

    public MatchData getData() {
        return data;
    }

    // The data's mover slot is turned into an account id through getPlayerId, and any slot other
    // than 0 gives playerId1. moverId takes the player ids present at the time of the call, so
    // setting them afterwards does not update it. Passing null clears data but leaves moverId
    // unchanged.
    public void setData(MatchData data) {
        this.data = data;
        if (data != null) {
            setMoverId(getPlayerId(data.getMover()));
        }
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setTrial0(boolean trial0) {
        this.trial0 = trial0;
    }

    public void setTrial1(boolean trial1) {
        this.trial1 = trial1;
    }

    public boolean isTrial0() {
        return trial0;
    }

    public boolean isTrial1() {
        return trial1;
    }

    public int getProcessedCount() {
        return processedCount;
    }

    public void setProcessedCount(int processedCount) {
        this.processedCount = processedCount;
    }

    public long getMoverId() {
        return moverId;
    }

    public void setMoverId(long moverId) {
        this.moverId = moverId;
    }

    // moveCount is computed from the attached data, not read from a stored field.
    @Override
    public String toString() {
        return "Match{" +
                "id='" + id + '\'' +
                ", playerId0=" + playerId0 +
                ", playerId1=" + playerId1 +
                ", currentPlayer=" + currentPlayer +
                ", status=" + status +
                ", count=" + count +
                ", processedCount=" + processedCount +
                ", moveCount=" + getMoveCount() +
                '}';
    }
}
