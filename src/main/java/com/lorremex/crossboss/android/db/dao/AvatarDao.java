/*
 * Avatar storage with age-based cleanup and lookup by player ids.
 */
package com.lorremex.crossboss.android.db.dao;

import com.lorremex.crossboss.entity.Avatar;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public interface AvatarDao extends BaseDao<Avatar, Long> {

    int deleteOld(long timeBefore, Set<Long> toPreserve) throws SQLException;

    List<Avatar> getPlayersAvatars(List<Long> ids) throws SQLException;

}
