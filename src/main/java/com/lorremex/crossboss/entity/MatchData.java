/*
 * Keeps the per-match game state stored by ORMLite, with arrays and lists saved as serialized
 * values, plus a snapshot of that state so a turn can be rolled back. beginMyTurn copies scores,
 * deblur, colors and the revealed lists into the old fields, zeroes the gain and loss counters and
 * starts an empty revealedColors list. hideMoves clears the moves and puts the snapshot back.
 * Calling hideMoves before any beginMyTurn resets the state to the old fields' starting values:
 * zero scores, zero deblur, null colors and empty lists.
 */
package com.lorremex.crossboss.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

import timber.log.Timber;

public class MatchData implements Serializable {

    /**
     * Primary key in the database, left out of JSON.
     */
    @JsonIgnore
    @DatabaseField(id=true)
    String id;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    int[] scores = {0,0};

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    int[] oldScores = {0,0};

    @DatabaseField
    int deblur;

    @DatabaseField
    int oldDeblur;

    @DatabaseField
    String colors;

    @DatabaseField
    String oldColors;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<Integer> revealed = new ArrayList<Integer>();

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<Integer> oldRevealed = new ArrayList<Integer>();

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<PlayerPosition> revealedColors = new ArrayList<PlayerPosition>();

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<PlayerPosition> oldRevealedColors = new ArrayList<PlayerPosition>();

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<MatchMove> moves = new ArrayList<MatchMove>();

    /**
     * Slot index that Match.setData turns into an account id through getPlayerId.
     */
    @DatabaseField
    int mover;

    @DatabaseField
    int pointGain;
    @DatabaseField
    int pointLoss;
    @DatabaseField
    int wordGain;

    public void beginMyTurn() {
        Timber.d("%s ********************** beginMyTurn() ", "CB_GAME");
        // The move list is replaced only when it is null or holds exactly two moves; with one move
        // it is kept.
        if (moves == null || moves.size() == 2) {
            moves = new ArrayList<>();
        }
        // Cloned so that changes made to scores in place during the turn leave the snapshot
        // intact; without the clone, hideMoves would restore the already changed array.
        oldScores = scores.clone();
        oldDeblur = deblur;
        oldColors = colors;
        pointLoss = 0;
        pointGain = 0;
        wordGain = 0;
        // Copies rather than references, for the same reason as the score clone.
        oldRevealed = new ArrayList<>(revealed);
        oldRevealedColors = new ArrayList<>(revealedColors);
        // revealedColors restarts empty each turn, and the previous list survives only in
        // oldRevealedColors.
        revealedColors = new ArrayList<>();
    }

    /**
     * Restores by reference: afterwards scores and oldScores are the same array, and revealed and
     * oldRevealed the same list, until the next beginMyTurn copies them again.
     */
    public void hideMoves() {
        moves.clear();
        scores = oldScores;
        deblur = oldDeblur;
        colors = oldColors;
        revealed = oldRevealed;
        revealedColors = oldRevealedColors;
    }

    /**
     * moveCount is 1-based: getMove(1) returns the first stored move, and 0 throws
     * IndexOutOfBoundsException.
     */
    public MatchMove getMove(int moveCount) {
        return moves.get(moveCount - 1);
    }

    public void incrementDeblur() {
        this.deblur++;
    }

    public void incrementPointGain() {
        this.pointGain++;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int[] getScores() {
        return scores;
    }

    public void setScores(int[] scores) {
        this.scores = scores;
    }

    public int[] getOldScores() {
        return oldScores;
    }

    public void setOldScores(int[] oldScores) {
        this.oldScores = oldScores;
    }

    public int getDeblur() {
        return deblur;
    }

    public void setDeblur(int deblur) {
        this.deblur = deblur;
    }

    public int getOldDeblur() {
        return oldDeblur;
    }

    public void setOldDeblur(int oldDeblur) {
        this.oldDeblur = oldDeblur;
    }

    public String getColors() {
        return colors;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }

    public String getOldColors() {
        return oldColors;
    }

    public void setOldColors(String oldColors) {
        this.oldColors = oldColors;
    }

    public ArrayList<Integer> getRevealed() {
        return revealed;
    }

    public void setRevealed(ArrayList<Integer> revealed) {
        this.revealed = revealed;
    }

    public ArrayList<Integer> getOldRevealed() {
        return oldRevealed;
    }

    public void setOldRevealed(ArrayList<Integer> oldRevealed) {
        this.oldRevealed = oldRevealed;
    }

    public ArrayList<PlayerPosition> getRevealedColors() {
        return revealedColors;
    }

    public void setRevealedColors(ArrayList<PlayerPosition> revealedColors) {
        this.revealedColors = revealedColors;
    }

    public ArrayList<PlayerPosition> getOldRevealedColors() {
        return oldRevealedColors;
    }

    public void setOldRevealedColors(ArrayList<PlayerPosition> oldRevealedColors) {
        this.oldRevealedColors = oldRevealedColors;
    }

    public ArrayList<MatchMove> getMoves() {
        return moves;
    }

    public void setMoves(ArrayList<MatchMove> moves) {
        this.moves = moves;
    }

    public int getMover() {
        return mover;
    }

    public void setMover(int mover) {
        this.mover = mover;
    }

    public int getPointGain() {
        return pointGain;
    }

    public void setPointGain(int pointGain) {
        this.pointGain = pointGain;
    }

    public int getPointLoss() {
        return pointLoss;
    }

    public void setPointLoss(int pointLoss) {
        this.pointLoss = pointLoss;
    }

    public int getWordGain() {
        return wordGain;
    }

    public void setWordGain(int wordGain) {
        this.wordGain = wordGain;
    }
}
