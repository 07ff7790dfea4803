/*
 * Persists and queries Match rows through an ORMLite Dao, and keeps each match's attached data in
 * step through a MatchDataDao. Saving writes the attached data first, under the match's own id,
 * and then hands the match to the inherited save. The query methods build ORMLite where-clauses
 * from the column-name constants. Two of them split a player's matches into an active set and an
 * inactive set, each ordered newest first by timestamp.
 */
package com.lorremex.crossboss.android.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorremex.crossboss.entity.Match;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MatchDaoImpl extends BaseDaoImpl<Match, String> implements MatchDao {

    /**
     * Column names used in every clause below; each must match a column ORMLite knows for Match,
     * or building the clause fails.
     */
    private static final String ID_COLUMN = "_id";
    private static final String CROSSWORD_COLUMN = "crossword";
    private static final String STATUS_COLUMN = "status";
    private static final String PLAYER_0_COLUMN = "playerId0";
    private static final String PLAYER_1_COLUMN = "playerId1";
    private static final String OFFLINE_COLUMN = "offline";
    private static final String TIMESTAMP_COLUMN = "timestamp";
    private static final String COUNT_COLUMN = "count";
    private static final String PROCESSED_COUNT_COLUMN = "processedCount";
    private static final String DATA_ID_COLUMN = "data_id";

    /**
     * Both DAOs come from the constructor and are kept for the object's life; matchDao also backs
     * getEntityDao, so the inherited base operations run on the same Dao.
     */
    private Dao<Match, String> matchDao;
    private MatchDataDao matchDataDao;

    public MatchDaoImpl(Dao<Match, String> dao, MatchDataDao matchDataDao) {
        matchDao = dao;
        this.matchDataDao = matchDataDao;
    }

    @Override
    protected Dao<Match, String> getEntityDao() {
        return matchDao;
    }

    /**
     * Casting the generic entity to Match means any other type throws ClassCastException. Attached
     * data takes the match's id and is saved before the match. Without data, only the match row is
     * saved, and the result comes from the base save.
     */
    @Override
    public <T> T save(T entity) throws SQLException {
        Match match = (Match) entity;
        if (match.getData() != null) {
            match.getData().setId(match.getId());
            matchDataDao.save(match.getData());
        }
        return super.save(entity);
    }

    /**
     * Both values are bound as SelectArg parameters rather than inlined into the SQL; an id with
     * no row updates nothing.
     */
    @Override
    public void updateProcessedCount(String id, int processedCount) throws SQLException {
        UpdateBuilder<Match, String> updateBuilder = matchDao.updateBuilder();
        updateBuilder.updateColumnValue(PROCESSED_COUNT_COLUMN, new SelectArg(processedCount)).where().eq(ID_COLUMN, new SelectArg(id));
        updateBuilder.update();
    }

    /**
     * Returns the first match having both this id and this crossword, or null when no row has
     * both.
     */
    @Override
    public Match getByIdAndCrosswordId(String id, long crosswordId) throws SQLException {
        QueryBuilder<Match, String> matchQueryBuilder = matchDao.queryBuilder();
        matchQueryBuilder.where().eq(ID_COLUMN, id).and().eq(CROSSWORD_COLUMN, crosswordId);
        return matchDao.queryForFirst(matchQueryBuilder.prepare());
    }

    /**
     * Only the crossword column is selected, so the loaded Match objects carry just that field.
     * The result holds those given ids that have at least one match: ids {3,7,9} with matches on
     * 3, and twice on 9, yield {3,9}.
     */
    @Override
    public Set<Long> getMatchCrosswordIds(Set<Long> ids) throws SQLException {
        QueryBuilder<Match, String> matchQueryBuilder = matchDao.queryBuilder();
        matchQueryBuilder.selectColumns(CROSSWORD_COLUMN).where().in(CROSSWORD_COLUMN, ids);
        List<Match> matches = matchDao.query(matchQueryBuilder.prepare());
        Set<Long> idList = new HashSet<>();
        for (Match match : matches) {
            idList.add(match.getCrossword());
        }
        return idList;
    }

    /**
     * A COUNT query, so matching rows are counted without being loaded.
     */
    @Override
    public long getMatchCount(int status) throws SQLException {
        QueryBuilder<Match, String> matchQueryBuilder = matchDao.queryBuilder();
        matchQueryBuilder.setCountOf(true).where().eq(STATUS_COLUMN, status);
        return matchDao.countOf(matchQueryBuilder.prepare());
    }

    /**
     * First offline match, or null when none exists; getLocalMatches returns all of them under the
     * same test.
     */
    @Override
    public Match getLocalMatch() throws SQLException {
        QueryBuilder<Match, String> queryBuilder = matchDao.queryBuilder();
        queryBuilder.where().eq(OFFLINE_COLUMN, true);
        return matchDao.queryForFirst(queryBuilder.prepare());
    }

    /**
     * Matches with status 1 in which the given player holds the second slot, playerId1.
     */
    @Override
    public List<Match> getInvitations(long playerId) throws SQLException {
        QueryBuilder<Match, String> matchQueryBuilder = matchDao.queryBuilder();
        matchQueryBuilder.where().eq(STATUS_COLUMN, 1).and().eq(PLAYER_1_COLUMN, playerId);
        return matchDao.query(matchQueryBuilder.prepare());
    }

    @Override
    public List<Match> getLocalMatches() throws SQLException {
        QueryBuilder<Match, String> queryBuilder = matchDao.queryBuilder();
        queryBuilder.where().eq(OFFLINE_COLUMN, true);
        return matchDao.query(queryBuilder.prepare());
    }

    /**
     * Every match whose id is absent from matchIds is deleted, so only listed matches remain;
     * MatchData rows are not touched here.
     */
    @Override
    public void deleteNotActualMatches(List<String> matchIds) throws SQLException {
        DeleteBuilder<Match, String> deleteBuilder = matchDao.deleteBuilder();
        deleteBuilder.where().notIn(ID_COLUMN, matchIds);
        deleteBuilder.delete();
    }

    /**
     * The stack reduces to (timestamp != 0 AND not offline) AND one of three branches. First: the
     * player is in either slot with status 2. Second: the player is in slot 0 and either data_id
     * is empty or status is 1 or 0. Third: the player is in either slot, status is outside 2, 1
     * and 0, and processedCount differs from both count and 0. So with count 10, processedCount 4
     * is active, while 10 or 0 is not.
     */
    @Override
    public List<Match> getPlayerActiveMatches(long playerId) throws SQLException {
        QueryBuilder<Match, String> queryBuilder = matchDao.queryBuilder();
        queryBuilder.orderBy(TIMESTAMP_COLUMN, false);
        // The first chain leaves one clause, and and(2) joins it to the status-2 test. or(2)
        // merges the data_id clause with the status-1-or-0 clause. The and(2) steps build the
        // third branch, or(3) merges all three branches, and the last and(2) adds the
        // timestamp-and-offline clause.
        Where where = queryBuilder.where();
        // Clauses go on ORMLite's where stack; and(n)/or(n) combine the last n clauses.
        where.eq(PLAYER_0_COLUMN, playerId)
                .or()
                .eq(PLAYER_1_COLUMN, playerId);
        where.in(STATUS_COLUMN, 2)
                .and(2)
                .eq(DATA_ID_COLUMN, "").and().eq(PLAYER_0_COLUMN, playerId)
                .eq(PLAYER_0_COLUMN, playerId)
                .and().in(STATUS_COLUMN, 1, 0)
                .or(2)
                .eq(PLAYER_0_COLUMN, playerId)
                .or()
                .eq(PLAYER_1_COLUMN, playerId)
                .notIn(STATUS_COLUMN, 2, 1, 0)
                .and(2)
                .ne(PROCESSED_COUNT_COLUMN, new ColumnArg(COUNT_COLUMN))
                .ne(PROCESSED_COUNT_COLUMN, 0)
                .and(2)
                .and(2)
                .or(3)
                .ne(TIMESTAMP_COLUMN, 0).and().eq(OFFLINE_COLUMN, false)
                .and(2);
        return matchDao.query(queryBuilder.prepare());
    }

    /**
     * Also newest first. Matches whose status is outside 2, 0 and 1 with a nonzero timestamp, not
     * offline, and processedCount equal to count or 0, for a player in either slot. This is the
     * opposite of the active query's third branch.
     */
    @Override
    public List<Match> getPlayerInactiveMatches(long playerId) throws SQLException {
        QueryBuilder<Match, String> queryBuilder = matchDao.queryBuilder();
        queryBuilder.orderBy(TIMESTAMP_COLUMN, false);
        // Each no-arg and()/or() joins the previous clause with the next one, so the first chain
        // folds into a single clause. The second chain's or(2) pairs the two processedCount tests,
        // and and(2) joins that pair to it.
        Where where = queryBuilder.where();
        where.eq(PLAYER_0_COLUMN, playerId)
                .or()
                .eq(PLAYER_1_COLUMN, playerId)
                .and()
                .notIn(STATUS_COLUMN, 2, 0, 1)
                .and()
                .ne(TIMESTAMP_COLUMN, 0).and().eq(OFFLINE_COLUMN, false);
        where.eq(PROCESSED_COUNT_COLUMN, new ColumnArg(COUNT_COLUMN))
                .eq(PROCESSED_COUNT_COLUMN, 0)
                .or(2)
                .and(2);
        return matchDao.query(queryBuilder.prepare());
    }

    /**
     * Only the two player columns are selected, as distinct pairs. Both ids from every row go into
     * one set, so a player found in either slot appears once.
     */
    @Override
    public Set<Long> getPlayers() throws SQLException {
        QueryBuilder<Match, String> queryBuilder = matchDao.queryBuilder();
        queryBuilder.distinct().selectColumns(PLAYER_0_COLUMN, PLAYER_1_COLUMN);
        List<Match> matches = matchDao.query(queryBuilder.prepare());
        Set<Long> players = new HashSet<>();
        for (Match match : matches) {
            players.add(match.getPlayerId0());
            players.add(match.getPlayerId1());
        }
        return players;
    }
}
