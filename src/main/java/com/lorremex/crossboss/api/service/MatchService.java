package com.lorremex.crossboss.api.service;

import com.lorremex.crossboss.entity.BotLevel;
import com.lorremex.crossboss.entity.Match;

import java.util.List;

/**
 * No method here returns server data. Each only issues a request and reports success as a boolean.
 */
public interface MatchService {

    /**
     * Get the list of matches currently active for the player
     * @return true if no error occured
     */
    boolean getMatchList();

    /**
     * Delete a match from the match list
     * @param matchId
     * @return true if no error occured
     */
    boolean deleteMatch(String matchId);

    /**
     * Quit a match
     * @param matchId
     * @return true if no error occured
     */
    boolean quitMatch(String matchId);

    /**
     * Invite a bot to a match
     * @param language
     * @param botLevel
     * @return true if no error occured
     */
    boolean inviteBot(int language, BotLevel botLevel);

    /**
     * Invite a player to a match
     * @param playerId
     * @param language
     * @return true if no error occured
     */
    boolean invitePlayer(long playerId, int language);

    /**
     * Join a pool of other players
     * @return true if no error occured
     */
    boolean getAutoMatch(int language);

    /**
     * Accept or decline a match invitation
     * @param invitationId
     * @param accept
     * @return true if no error occured
     */
    boolean respondInvitation(String invitationId, boolean accept);

    /**
     * Request an offline match from the game server.
     * @param language
     * @param opponentAlias
     * @param alias
     * @return true if no error occured
     */
    boolean getOfflineMatch(int language, String opponentAlias, String alias);

    /**
     * Get match info
     * @param matchIds
     * @return true if no error occured
     */
    boolean getMatchInfo(List<String> matchIds);

    /**
     * Download crossword for a match
     * @param match
     * @return true if the request was sent, false if the crossword is already loading or sending failed
     */
    boolean getCrossword(Match match);
}
