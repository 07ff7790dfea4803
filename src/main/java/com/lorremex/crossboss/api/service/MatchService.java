package com.lorremex.crossboss.api.service;

import com.lorremex.crossboss.entity.BotLevel;
import com.lorremex.crossboss.entity.Match;

import java.util.List;

/**
 * No method here returns server data. Each only issues a request and reports success as a boolean.
 * The types do not match across calls: crosswordId is an int in getOfflineMatch, while
 * getCrossword reads a long from Match. invitePlayer takes facebookId as a long, while the login
 * calls take it as a String.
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
     * @param botOption
     * @param botLevel
     * @return true if no error occured
     */
    boolean inviteBot(int botOption, BotLevel botLevel);

    /**
     * Invite a player to a match
     * @param facebookId
     * @param matchType
     * @return true if no error occured
     */
    boolean invitePlayer(long facebookId, int matchType);

    /**
     * Join a pool of other players
     * @return true if no error occured
     */
    boolean getAutoMatch(int matchType);

    /**
     * Accept or decline a match invitation
     * @param invitationId
     * @param accept
     * @return true if no error occured
     */
    boolean respondInvitation(String invitationId, boolean accept);

    /**
     * Request an offline match from the game server.
     * @param crosswordId
     * @param firstPlayerId
     * @param secondPlayerId
     * @return true if no error occured
     */
    boolean getOfflineMatch(int crosswordId, String firstPlayerId, String secondPlayerId);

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
