/*
 * Declares the MatchData DAO, keyed by Long, adding nothing to BaseDao.
 */
package com.lorremex.crossboss.android.db.dao;

import com.lorremex.crossboss.entity.MatchData;

public interface MatchDataDao extends BaseDao<MatchData, Long> {
}
