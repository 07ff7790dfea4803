/*
 * Latest-match queries on the timeStamp and belongsToAccount columns through the injected ORMLite
 * Dao.
 */
package com.lorremex.crossboss.android.db.dao;

import com.j256.ormlite.dao.Dao;
import com.lorremex.crossboss.entity.LatestMatch;

import java.sql.SQLException;
import java.util.List;

public class LatestMatchDaoImpl extends BaseDaoImpl<LatestMatch, Long> implements LatestMatchDao {

    private static final String TIMESTAMP_COLUMN = "timeStamp";

    private static final String PLAYER_COLUMN = "belongsToAccount";

    private Dao<LatestMatch, Long> latestMatchDao;

    public LatestMatchDaoImpl(Dao<LatestMatch, Long> latestMatchDao) {
        this.latestMatchDao = latestMatchDao;
    }

    @Override
    protected Dao getEntityDao() {
        return latestMatchDao;
    }

    @Override
    public List<LatestMatch> getLatestMatchesByPlayer(long accountId) throws SQLException {
        // One account's rows, newest timeStamp first.
        return latestMatchDao.query(latestMatchDao.queryBuilder()
                .orderBy(TIMESTAMP_COLUMN, false).where().eq(PLAYER_COLUMN, accountId)
                .prepare());
    }

    @Override
    public int deleteLatest(long count) throws SQLException {
        // Selects the count rows with the smallest timeStamp across all accounts, then deletes
        // that list and returns the number removed. For example, count 3 over 10 rows removes the
        // three oldest.
        return latestMatchDao.delete(latestMatchDao.query(latestMatchDao.queryBuilder().orderBy(TIMESTAMP_COLUMN, true).limit(count).prepare()));
    }

}
