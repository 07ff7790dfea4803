/*
 * Declares Tip lookups: the latest tip overall, and the tips of one round and move filtered by
 * crossword type.
 */
package com.lorremex.crossboss.android.db.dao;

import com.lorremex.crossboss.entity.CrosswordType;
import com.lorremex.crossboss.entity.Tip;

import java.sql.SQLException;
import java.util.List;

public interface TipDao extends BaseDao<Tip, Integer> {
    Tip getLastTip() throws SQLException;

    List<Tip> getTipsByMoveAndCrossword(int round, int move, CrosswordType crosswordType) throws SQLException;
}
