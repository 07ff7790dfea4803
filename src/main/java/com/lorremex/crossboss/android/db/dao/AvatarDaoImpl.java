/*
 * Avatar queries keyed on the playerId and lastUpdated columns through the injected ORMLite Dao.
 */
package com.lorremex.crossboss.android.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.lorremex.crossboss.entity.Avatar;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class AvatarDaoImpl extends BaseDaoImpl<Avatar, Long> implements AvatarDao {

    private static final String PLAYER_ID_COLUMN = "playerId";

    private static final String LAST_UPDATED_COLUMN = "lastUpdated";

    private Dao<Avatar, Long> avatarDao;

    public AvatarDaoImpl(Dao<Avatar, Long> avatarDao) {
        this.avatarDao = avatarDao;
    }

    @Override
    protected Dao getEntityDao() {
        return avatarDao;
    }

    @Override
    public int deleteOld(long timeBefore, Set<Long> toPreserve) throws SQLException {
        // A row is deleted only when it is older than timeBefore and its playerId is not in
        // toPreserve. For example, a row with lastUpdated 100 is removed for timeBefore 200 unless
        // its player is preserved. The return value is the number of rows deleted.
        DeleteBuilder<Avatar, Long> deleteBuilder = avatarDao.deleteBuilder();
        deleteBuilder.where().lt(LAST_UPDATED_COLUMN, timeBefore).and().notIn(PLAYER_ID_COLUMN, toPreserve);
        return deleteBuilder.delete();
    }

    @Override
    public List<Avatar> getPlayersAvatars(List<Long> ids) throws SQLException {
        // Returns every avatar whose playerId is in ids, so one player can yield several rows.
        return avatarDao.query(avatarDao
                .queryBuilder()
                .where()
                .in(PLAYER_ID_COLUMN, ids)
                .prepare()
        );
    }
}
