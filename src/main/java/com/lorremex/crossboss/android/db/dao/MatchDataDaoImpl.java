/*
 * Hands the ORMLite Dao for MatchData to the shared base implementation, which runs the
 * operations; MatchDaoImpl saves a match's data through this interface.
 */
package com.lorremex.crossboss.android.db.dao;

import com.j256.ormlite.dao.Dao;
import com.lorremex.crossboss.entity.MatchData;

public class MatchDataDaoImpl extends BaseDaoImpl<MatchData, Long> implements MatchDataDao {

    private Dao<MatchData, Long> matchDataDao;

    public MatchDataDaoImpl(Dao<MatchData, Long> matchDataDao) {
        this.matchDataDao = matchDataDao;
    }

    @Override
    protected Dao<MatchData, Long> getEntityDao() {
        return matchDataDao;
    }
}
