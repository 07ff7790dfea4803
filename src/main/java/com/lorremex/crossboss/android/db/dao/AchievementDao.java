/*
 * Achievement queries scoped to a single player: summed points overall and for completed entries,
 * a filtered and ordered list, a single entry, and a count.
 */
package com.lorremex.crossboss.android.db.dao;

import com.lorremex.crossboss.entity.Achievement;

import java.sql.SQLException;
import java.util.List;

public interface AchievementDao extends BaseDao<Achievement, Long> {

    int getMaxPoints(long userId) throws SQLException;

    int getGainedPoints(long userId) throws SQLException;

    List<Achievement> getPlayerAchievements(long accountId, boolean removeSharpEyed, boolean reorderByTime) throws SQLException;

    Achievement getPlayerAchievementById(long accountId, long id) throws SQLException;

    long getPlayerAchievementsCount(long accountId) throws SQLException;

}
