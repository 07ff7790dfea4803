/*
 * Declares Player queries scoped to one user: lookup by player id, friend and blocked lists, a
 * friend count, a block check, and deletes that take a list of player ids. Only isOpponentBlocked
 * throws no SQLException.
 */
package com.lorremex.crossboss.android.db.dao;

import com.lorremex.crossboss.entity.Player;

import java.sql.SQLException;
import java.util.List;

public interface PlayerDao extends BaseDao<Player, Long> {
    Player getByPlayerId(Long playerId) throws SQLException;

    List<Player> getFriends(long userId) throws SQLException;

    List<Player> getNotBlockedFriends(long userId) throws SQLException;

    int deleteFriends(long userId, List<Long> playerIds) throws SQLException;

    long getFriendsCount(long userId, long friendId) throws SQLException;

    boolean isOpponentBlocked(long userId, long opponentId);

    List<Player> getBlocked(long userId) throws SQLException;

    int deleteBlocked(long userId, List<Long> playerIds) throws SQLException;
}
