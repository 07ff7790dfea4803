/*
 * Stores a user's friends and blocked players as Player rows whose friendsWith or blockedBy column
 * holds that user's id, and queries them through an ORMLite Dao. Lists come back sorted by alias
 * ascending. The two delete methods keep only the player ids given and remove the rest of that
 * user's rows.
 */
package com.lorremex.crossboss.android.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorremex.crossboss.entity.Player;

import java.sql.SQLException;
import java.util.List;

import timber.log.Timber;

public class PlayerDaoImpl extends BaseDaoImpl<Player, Long> implements PlayerDao {

    private static final String FRIEND_COLUMN = "friendsWith";
    private static final String BLOCKED_COLUMN = "blockedBy";
    private static final String PLAYER_ID_COLUMN = "playerId";
    private static final String ALIAS_COLUMN = "alias";

    private Dao<Player, Long> playerDao;

    public PlayerDaoImpl(Dao<Player, Long> dao) {
        playerDao = dao;
    }

    @Override
    protected Dao<Player, Long> getEntityDao() {
        return playerDao;
    }

    /**
     * First row with this playerId, or null if there is none.
     */
    @Override
    public Player getByPlayerId(Long playerId) throws SQLException {
        QueryBuilder<Player, Long> queryBuilder = playerDao.queryBuilder();
        queryBuilder.where().eq(PLAYER_ID_COLUMN, playerId);
        return playerDao.queryForFirst(queryBuilder.prepare());
    }

    /**
     * Counts rows linking friendId to userId through friendsWith; zero means the player is not
     * stored as that user's friend.
     */
    @Override
    public long getFriendsCount(long userId, long friendId) throws SQLException {
        QueryBuilder<Player, Long> queryBuilder = playerDao.queryBuilder();
        queryBuilder.setCountOf(true).where().eq(FRIEND_COLUMN, userId).and().eq(PLAYER_ID_COLUMN, friendId);
        return playerDao.countOf(queryBuilder.prepare());
    }

    @Override
    public List<Player> getFriends(long userId) throws SQLException {
        QueryBuilder<Player, Long> queryBuilder = playerDao.queryBuilder();
        queryBuilder.orderBy(ALIAS_COLUMN, true).where().eq(FRIEND_COLUMN, userId);
        return playerDao.query(queryBuilder.prepare());
    }

    /**
     * Like getFriends, but also drops rows whose blockedBy column holds userId.
     */
    @Override
    public List<Player> getNotBlockedFriends(long userId) throws SQLException {
        QueryBuilder<Player, Long> queryBuilder = playerDao.queryBuilder();
        queryBuilder.orderBy(ALIAS_COLUMN, true).where().eq(FRIEND_COLUMN, userId).and().ne(BLOCKED_COLUMN, userId);
        return playerDao.query(queryBuilder.prepare());
    }

    /**
     * Returns the number of rows removed. With stored friends 1, 2 and 3 and friendsIds [1,3],
     * player 2 is deleted and 1 is returned.
     */
    @Override
    public int deleteFriends(long userId, List<Long> friendsIds) throws SQLException {
        DeleteBuilder<Player, Long> deleteBuilder = playerDao.deleteBuilder();
        deleteBuilder.where().eq(FRIEND_COLUMN, userId).and().notIn(PLAYER_ID_COLUMN, friendsIds);
        return deleteBuilder.delete();
    }

    @Override
    public List<Player> getBlocked(long userId) throws SQLException {
        QueryBuilder<Player, Long> queryBuilder = playerDao.queryBuilder();
        queryBuilder.orderBy(ALIAS_COLUMN, true).where().eq(BLOCKED_COLUMN, userId);
        return playerDao.query(queryBuilder.prepare());
    }

    /**
     * The blocked-list counterpart of deleteFriends, filtering on blockedBy instead of
     * friendsWith.
     */
    @Override
    public int deleteBlocked(long userId, List<Long> blockedIds) throws SQLException {
        DeleteBuilder<Player, Long> deleteBuilder = playerDao.deleteBuilder();
        deleteBuilder.where().eq(BLOCKED_COLUMN, userId).and().notIn(PLAYER_ID_COLUMN, blockedIds);
        return deleteBuilder.delete();
    }

    /**
     * Never throws: a SQLException is logged through Timber and count stays 0, so a failed query
     * reports the opponent as not blocked.
     */
    @Override
    public boolean isOpponentBlocked(long userId, long opponentId) {
        long count = 0;
        try {
            QueryBuilder<Player, Long> queryBuilder = playerDao.queryBuilder();
            queryBuilder.setCountOf(true).where().eq(BLOCKED_COLUMN, userId).and().eq(PLAYER_ID_COLUMN, opponentId);
            count = playerDao.countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            Timber.e(e);
        }
        return count > 0;
    }
}
