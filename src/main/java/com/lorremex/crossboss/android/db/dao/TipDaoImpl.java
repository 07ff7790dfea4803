/*
 * Reads Tip rows through an ORMLite Dao, ranking them by round, move and numberInMove.
 */
package com.lorremex.crossboss.android.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorremex.crossboss.entity.CrosswordType;
import com.lorremex.crossboss.entity.Tip;

import java.sql.SQLException;
import java.util.List;

public class TipDaoImpl extends BaseDaoImpl<Tip, Integer> implements TipDao {

    private static final String ROUND_COLUMN = "round";
    private static final String MOVE_COLUMN = "move";
    private static final String NUMBER_IN_MOVE_COLUMN = "numberInMove";
    private static final String CROSSWORD_TYPE_COLUMN = "crosswordType";

    private Dao<Tip, Integer> tipDao;

    public TipDaoImpl(Dao<Tip, Integer> dao) {
        tipDao = dao;
    }

    @Override
    protected Dao<Tip, Integer> getEntityDao() {
        return tipDao;
    }

    /**
     * Sorts descending on round, then move, then numberInMove, and takes the first row. So (2,1,3)
     * beats (1,9,9), and the result is null when the table is empty.
     */
    @Override
    public Tip getLastTip() throws SQLException {
        QueryBuilder<Tip, Integer> queryBuilder = tipDao.queryBuilder();
        queryBuilder.orderBy(ROUND_COLUMN, false).orderBy(MOVE_COLUMN, false).orderBy(NUMBER_IN_MOVE_COLUMN, false);
        return tipDao.queryForFirst(queryBuilder.prepare());
    }

    /**
     * Keeps tips for this round and move whose crosswordType is null or equals the given type, so
     * null-typed tips apply to every type. isNull and or() build one clause that and(2) joins to
     * the round-and-move clause, and results run by numberInMove ascending.
     */
    @Override
    public List<Tip> getTipsByMoveAndCrossword(int round, int move, CrosswordType crosswordType) throws SQLException {
        QueryBuilder<Tip, Integer> queryBuilder = tipDao.queryBuilder();
        queryBuilder.orderBy(NUMBER_IN_MOVE_COLUMN, true).where().eq(ROUND_COLUMN, round)
                .and().eq(MOVE_COLUMN, move).isNull(CROSSWORD_TYPE_COLUMN)
                .or().eq(CROSSWORD_TYPE_COLUMN, crosswordType).and(2);
        return tipDao.query(queryBuilder.prepare());
    }

}
