/*
 * Match queries keyed by a String id: local matches, counts by status, invitations, per-player
 * active and inactive lists, processed-count updates, and pruning to a list of ids to keep. Two
 * methods return sets of ids, of players and of crosswords.
 */
package com.lorremex.crossboss.android.db.dao;

import com.lorremex.crossboss.entity.Match;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public interface MatchDao extends BaseDao<Match, String> {

    List<Match> getLocalMatches() throws SQLException;

    Match getLocalMatch() throws SQLException;

    long getMatchCount(int status) throws SQLException;

    List<Match> getInvitations(long playerId) throws SQLException;

    Match getByIdAndCrosswordId(String id, long crosswordId) throws SQLException;

    void updateProcessedCount(String id, int processedCount) throws SQLException;

    /**
     * toPreserve holds String ids, matching the String key of Match.
     */
    void deleteNotActualMatches(List<String> toPreserve) throws SQLException;

    List<Match> getPlayerActiveMatches(long accountId) throws SQLException;

    List<Match> getPlayerInactiveMatches(long accountId) throws SQLException;

    Set<Long> getPlayers() throws SQLException;

    Set<Long> getMatchCrosswordIds(Set<Long> toRemove) throws SQLException;

}
