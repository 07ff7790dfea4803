/*
 * Latest-match rows listed per account and trimmed by count.
 */
package com.lorremex.crossboss.android.db.dao;

import com.lorremex.crossboss.entity.LatestMatch;

import java.sql.SQLException;
import java.util.List;

public interface LatestMatchDao extends BaseDao<LatestMatch, Long> {

    List<LatestMatch> getLatestMatchesByPlayer(long accountId) throws SQLException;

    int deleteLatest(long count) throws SQLException;

}
