package com.lorremex.crossboss.android.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorremex.crossboss.entity.ChatItem;

import java.sql.SQLException;
import java.util.List;

import timber.log.Timber;

public class ChatDaoImpl extends BaseDaoImpl<ChatItem, Long> implements ChatDao {

    private static final String OPPONENT_COLUMN = "opponent";

    private static final String READ_COLUMN = "read";

    private static final String PLAYER_COLUMN = "belongsToAccount";

    private static final String MESSAGE_COLUMN = "messageId";

    private static final String ID_COLUMN = "id";

    private Dao<ChatItem, Long> chatDao;

    public ChatDaoImpl(Dao<ChatItem, Long> chatDao) {
        this.chatDao = chatDao;
    }

    @Override
    protected Dao getEntityDao() {
        return chatDao;
    }

    @Override
    public long getUnreadMatchMessagesCount(String matchId) throws SQLException {
        QueryBuilder<ChatItem, Long> clb = chatDao.queryBuilder();
        // Compares the id column against the match id. Counts only unread rows that have the
        // opponent flag set.
        return chatDao.countOf(clb.setCountOf(true).where().eq(ID_COLUMN, matchId).and().eq(READ_COLUMN, false).and().eq(OPPONENT_COLUMN, true).prepare());
    }

    @Override
    public List<ChatItem> getAllUnreadMessages() throws SQLException {
        return chatDao.query(chatDao
                .queryBuilder()
                .where()
                .eq(READ_COLUMN, false).and().eq(OPPONENT_COLUMN, true)
                .prepare()
        );
    }

    @Override
    public long getPlayerLastMessageId(long playerId, long defaultValue) {
        ChatItem latestMessage = null;
        try {
            // Takes the highest messageId for the account. An SQLException is logged and treated
            // the same as having no message.
            latestMessage = chatDao.queryForFirst(chatDao
                  .queryBuilder()
                  .orderBy(MESSAGE_COLUMN, false)
                  .where()
                  .eq(PLAYER_COLUMN, playerId)
                  .prepare()
          );
        } catch (SQLException e) {
            Timber.e(e);
        }
        return latestMessage != null ? latestMessage.getMessageId() : defaultValue;
    }

    @Override
    public List<ChatItem> getPlayerMatchMessages(long accountId, String matchData) throws SQLException {
        // Rows are filtered by match id and account, then returned in ascending messageId order.
        return chatDao.query(
                chatDao.queryBuilder().orderBy(MESSAGE_COLUMN, true).where().eq(ID_COLUMN, matchData).and().eq(PLAYER_COLUMN, accountId).prepare());
    }

    @Override
    public long getPlayerMessagesCount(long accountId, long lastMessageId) throws SQLException {
        // Because messageId is matched by equality, this returns 0 unless a row with exactly that
        // id exists for the account.
        return chatDao
                .countOf(chatDao.queryBuilder()
                        .setCountOf(true)
                        .where()
                        .eq(MESSAGE_COLUMN, lastMessageId)
                        .and()
                        .eq(PLAYER_COLUMN, accountId)
                        .prepare()
                );
    }

}
