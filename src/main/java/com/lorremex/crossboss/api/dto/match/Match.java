/*
 * Server-side match record that Jackson fills through its setters and that convert turns into the
 * app's entity Match. convert copies the id, offline flag, iteration, language, board state and
 * crossword id. It then seats player and opponent in slots 0 and 1, takes a status code from
 * convertStatus, and picks the mover id and current seat. Local matches seat participants by their
 * type, while online matches seat them by the metadata player number.
 */
package com.lorremex.crossboss.api.dto.match;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lorremex.crossboss.entity.MatchData;
import com.lorremex.crossboss.entity.PlayerType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import timber.log.Timber;

public class Match {
    private static final String ISO_ZONED_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";

    private String id;
    private boolean local;
    private MatchStatus status;
    private MatchResult result;
    private Crossword crossword;
    private ParticipantType nextParticipant;
    private MatchData boardState;
    private Date lastAction;
    private Integer iteration;
    private MatchMetaData metaData;
    private Participant player;
    private Participant opponent;

    /**
     * crossword, metadata and lastAction are dereferenced with no null check, so all three must be
     * set. isPlayerAuth only affects local matches.
     */
    public com.lorremex.crossboss.entity.Match convert(boolean isPlayerAuth) {
        com.lorremex.crossboss.entity.Match localMatch = new com.lorremex.crossboss.entity.Match();
        localMatch.setId(getId());
        localMatch.setOffline(isLocal());
        localMatch.setCount(getIteration());
        localMatch.setLanguage(getCrossword().getLanguage().getId());
        localMatch.setData(getBoardState());
        localMatch.setCrossword(getCrossword().getId());

        int playerNumber = getMetaData().getPlayerNumber();
        // The opponent seat is the complement: 0 gives 1, and any other number gives 0.
        int opponentNumber = playerNumber == 0 ? 1 : 0;
        localMatch.setStatus(convertStatus(playerNumber));
        localMatch.setTimestamp(getLastAction().getTime());

        Participant player = getPlayer();
        if (player != null) {
            // Online, the player takes seat 0 only when its number is 0. Locally, a non-LOCAL
            // player takes seat 0 and a LOCAL player takes seat 1.
            if (isLocal() ? !PlayerType.LOCAL.equals(player.getType()) : playerNumber == 0) {
                localMatch.setPlayerId0(player.getId());
                localMatch.setAlias0(player.getAlias());
                localMatch.setTrial0(PlayerType.TRIAL.equals(player.getType()));
            } else {
                localMatch.setPlayerId1(player.getId());
                localMatch.setAlias1(player.getAlias());
                localMatch.setTrial1(PlayerType.TRIAL.equals(player.getType()));
            }
            localMatch.setMatchWithBot(PlayerType.BOT.equals(player.getType()));
        }
        Participant opponent = getOpponent();
        if (opponent != null) {
            // Online, playerNumber 0 puts the opponent in seat 1. Locally, a LOCAL opponent takes
            // seat 1 and any other opponent takes seat 0.
            if (isLocal() ? PlayerType.LOCAL.equals(opponent.getType()) : playerNumber == 0) {
                localMatch.setPlayerId1(opponent.getId());
                localMatch.setAlias1(opponent.getAlias());
                localMatch.setTrial1(PlayerType.TRIAL.equals(opponent.getType()));
            } else {
                localMatch.setPlayerId0(opponent.getId());
                localMatch.setAlias0(opponent.getAlias());
                localMatch.setTrial0(PlayerType.TRIAL.equals(opponent.getType()));
            }
            // The guard keeps a true value set by the player check from being cleared, so a BOT on
            // either side marks the match as a bot match.
            if (!localMatch.isMatchWithBot()) {
                localMatch.setMatchWithBot(PlayerType.BOT.equals(opponent.getType()));
            }
        }

        // Online, the mover id is the id in the caller's own seat whoever moves next; for example,
        // playerNumber 1 reads playerId1.
        long playerId = playerNumber == 0 ? localMatch.getPlayerId0() : localMatch.getPlayerId1();
        int currentPlayer = playerNumber;
        // Null or OPPONENT gives the turn to the opponent seat; for example, playerNumber 1 with
        // OPPONENT next gives currentPlayer 0.
        if (!ParticipantType.PLAYER.equals(getNextParticipant())) {
            currentPlayer = opponentNumber;
        }
        // Local matches override the values above, and both player and opponent must be non-null
        // here. The turn is 1 when the opponent moves next and 0 otherwise, then flips if the
        // player is LOCAL. For example, a LOCAL player with PLAYER next gives 0, flipped to 1,
        // which is that player's seat.
        if (isLocal()) {
            boolean nextIsOpponent = !ParticipantType.PLAYER.equals(getNextParticipant());
            currentPlayer = nextIsOpponent ? 1 : 0;
            boolean isPlayerLocal = PlayerType.LOCAL.equals(player.getType());
            if (isPlayerLocal) {
                currentPlayer = currentPlayer == 0 ? 1 : 0;
            }
            // With isPlayerAuth, the mover id is the player's id when the player is LOCAL and the
            // opponent's id otherwise; without it, the two choices swap.
            if (isPlayerAuth) {
                playerId = isPlayerLocal ? player.getId() : opponent.getId();
            } else {
                playerId = isPlayerLocal ? opponent.getId() : player.getId();
            }
        }
        localMatch.setMoverId(playerId);
        localMatch.setCurrentPlayer(currentPlayer);
        return localMatch;
    }

    // Maps the server status and result to the entity's status code.
    private int convertStatus(int playerNumber) {
        // The codes depend on the seat: a win at seat 1 gives the same code as a loss at seat 0,
        // so 3 means seat 0 won a FINISHED match and 7 means seat 0 won on timeout or
        // cancellation. A null status or result throws NullPointerException.
        switch (getStatus()) {
            case UNCONFIRMED:
                // Without an opponent the code is 0, the same value the fallbacks use.
                return getOpponent() == null ? 0 : 1;
            case ACTIVE:
                return 2;
            case FINISHED:
                switch (getResult()) {
                    case PLAYER_WON:
                        return playerNumber == 0 ? 3 : 4;
                    case PLAYER_LOST:
                        return playerNumber == 0 ? 4 : 3;
                    case DRAW:
                        return 5;
                    default:
                        return 0;
                }
            case TIMEOUT:
            case CANCELLED:
                // DRAW is told apart only for FINISHED; a timed-out or cancelled draw falls
                // through to 0.
                switch (getResult()) {
                    case PLAYER_WON:
                        return playerNumber == 0 ? 7 : 6;
                    case PLAYER_LOST:
                        return playerNumber == 0 ? 6 : 7;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean isLocal() {
        return local;
    }

    /**
     * The value is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setLocal(Boolean local) {
        this.local = local;
    }

    public MatchStatus getStatus() {
        return status;
    }

    public void setStatus(MatchStatus status) {
        this.status = status;
    }

    public MatchResult getResult() {
        return result;
    }

    public void setResult(MatchResult result) {
        this.result = result;
    }

    public Crossword getCrossword() {
        return crossword;
    }

    public void setCrossword(Crossword crossword) {
        this.crossword = crossword;
    }

    @JsonProperty("next_participant")
    public ParticipantType getNextParticipant() {
        return nextParticipant;
    }

    public void setNextParticipant(ParticipantType nextParticipant) {
        this.nextParticipant = nextParticipant;
    }

    public Participant getPlayer() {
        return player;
    }

    public void setPlayer(Participant player) {
        this.player = player;
    }

    public Participant getOpponent() {
        return opponent;
    }

    public void setOpponent(Participant opponent) {
        this.opponent = opponent;
    }

    @JsonProperty("board_state")
    public MatchData getBoardState() {
        return boardState;
    }

    public void setBoardState(MatchData boardState) {
        this.boardState = boardState;
    }

    @JsonProperty("last_action_at")
    public Date getLastAction() {
        return lastAction;
    }

    /**
     * Takes the raw string, while getLastAction returns the parsed Date; a new SimpleDateFormat is
     * built on each call, so no formatter is shared between callers.
     */
    public void setLastAction(String lastAction) {
        Date date;
        DateFormat df = new SimpleDateFormat(ISO_ZONED_DATE_TIME_PATTERN);
        df.setTimeZone(TimeZone.getDefault());
        try {
            date = df.parse(lastAction);
        } catch (ParseException e) {
            date = new Date();
            Timber.e(e);
        }
        this.lastAction = date;
    }

    public Integer getIteration() {
        return iteration;
    }

    public void setIteration(Integer iteration) {
        this.iteration = iteration;
    }

    @JsonProperty("metadata")
    public MatchMetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(MatchMetaData metaData) {
        this.metaData = metaData;
    }
}
