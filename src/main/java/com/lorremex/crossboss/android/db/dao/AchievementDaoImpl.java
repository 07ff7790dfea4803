/*
 * Achievement queries run through the injected ORMLite Dao, which also backs the base CRUD
 * methods. Point totals use raw SQL sums, and the list, lookup and count use query builders
 * filtered on the userId column.
 */
package com.lorremex.crossboss.android.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorremex.crossboss.entity.Achievement;

import java.sql.SQLException;
import java.util.List;

public class AchievementDaoImpl extends BaseDaoImpl<Achievement, Long> implements AchievementDao {

    /**
     * Id of the row left out when removeSharpEyed is set.
     */
    private static final int SHARP_EYED_ID = 1;

    /**
     * The column names must match the stored achievement columns, because the raw SQL and the
     * builders use these strings verbatim.
     */
    private static final String TIME_COLUMN = "time";

    private static final String USER_ID_COLUMN = "userId";

    private static final String COMPLETION_COLUMN = "completion";

    private static final String TARGET_COLUMN = "target";

    private static final String ID_COLUMN = "id";

    private static final String TITLE_COLUMN = "title";

    private Dao<Achievement, Long> achievementDao;

    public AchievementDaoImpl(Dao<Achievement, Long> achievementDao) {
        this.achievementDao = achievementDao;
    }

    @Override
    protected Dao getEntityDao() {
        return achievementDao;
    }

    @Override
    public int getMaxPoints(long userId) throws SQLException {
        // SQL sum returns one row holding null when the user has no rows, so null is parsed as 0.
        GenericRawResults<String[]> results = achievementDao
                .queryRaw("select sum(points) from achievement where " + USER_ID_COLUMN + " = " + userId);
        String[] values = results.getResults().get(0);
        String result = values[0];
        return Integer.parseInt(result == null ? "0" : result);
    }

    @Override
    public int getGainedPoints(long userId) throws SQLException {
        // An entry counts as completed only when completion >= target and completion is non-zero.
        // For example, completion 5 with target 5 is summed, but completion 0 with target 0 is
        // not.
        GenericRawResults<String[]> results = achievementDao
                .queryRaw("select sum(points) from achievement where " + COMPLETION_COLUMN + " >= "
                        + TARGET_COLUMN + " and " + COMPLETION_COLUMN + " != 0 and " + USER_ID_COLUMN + " = " + userId);
        String[] values = results.getResults().get(0);
        String result = values[0];
        return Integer.parseInt(result == null ? "0" : result);
    }

    @Override
    public List<Achievement> getPlayerAchievements(long userId, boolean removeSharpEyed, boolean reorderByTime)
            throws SQLException {
        QueryBuilder<Achievement, Long> queryBuilder = achievementDao.queryBuilder();

        // With reorderByTime the newest times come first; otherwise rows are ordered by title,
        // ascending.
        queryBuilder = reorderByTime ? queryBuilder.orderBy(TIME_COLUMN, false) : queryBuilder
                .orderBy(TITLE_COLUMN, true);

        Where<Achievement, Long> where = queryBuilder.where().eq(USER_ID_COLUMN, userId);

        if (removeSharpEyed) {
            where.and().ne(ID_COLUMN, SHARP_EYED_ID);
        }

        // The time-ordered list is also limited to completed entries; ColumnArg makes the
        // comparison column-to-column instead of against a literal.
        PreparedQuery<Achievement> preparedQuery = reorderByTime ?
                where.and().ge(COMPLETION_COLUMN, new ColumnArg(TARGET_COLUMN)).and()
                        .ne(COMPLETION_COLUMN, 0).prepare() :
                where.prepare();

        return achievementDao.query(preparedQuery);
    }

    @Override
    public Achievement getPlayerAchievementById(long userId, long id) throws SQLException {
        // queryForFirst yields null when no row has this id for this user.
        return achievementDao.queryForFirst(achievementDao.queryBuilder().where().eq(ID_COLUMN, id)
                .and().eq(USER_ID_COLUMN, userId).prepare());
    }

    @Override
    public long getPlayerAchievementsCount(long userId) throws SQLException {
        QueryBuilder<Achievement, Long> achievementQueryBuilder = achievementDao.queryBuilder();
        // setCountOf turns the builder into a count query, which countOf requires.
        return achievementDao.countOf(achievementQueryBuilder.setCountOf(true).where()
                .eq(USER_ID_COLUMN, userId).prepare());
    }

}
