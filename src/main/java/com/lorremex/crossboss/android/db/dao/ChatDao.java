/*
 * Chat message queries: unread counts per match, all unread items, and per-player message lookups
 * and counts.
 */
package com.lorremex.crossboss.android.db.dao;

import com.lorremex.crossboss.entity.ChatItem;

import java.sql.SQLException;
import java.util.List;

public interface ChatDao extends BaseDao<ChatItem, Long> {

    long getUnreadMatchMessagesCount(String matchId) throws SQLException;

    List<ChatItem> getAllUnreadMessages() throws SQLException;

    /**
     * Declares no SQLException and takes a fallback value to return.
     */
    long getPlayerLastMessageId(long playerId, long defaultValue);

    List<ChatItem> getPlayerMatchMessages(long accountId, String matchData) throws SQLException;

    long getPlayerMessagesCount(long accountId, long lastMessageId) throws SQLException;

}
