/*
 * Builds and hands out one DAO wrapper per stored entity type (matches, match data, achievements,
 * tips, avatars, latest matches, players, chat items), all backed by a single ORMLite helper. The
 * helper is opened lazily from the stored context on the first DAO lookup, so a context must be
 * set before any DAO exists. Until init has run, or after it catches an SQLException, the getters
 * return null. onDestroy hands the helper back to OpenHelperManager and drops the reference, so a
 * later setContext builds the DAOs again from a new helper.
 */
package com.lorremex.crossboss.android.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lorremex.crossboss.android.db.dao.AchievementDao;
import com.lorremex.crossboss.android.db.dao.AchievementDaoImpl;
import com.lorremex.crossboss.android.db.dao.AvatarDao;
import com.lorremex.crossboss.android.db.dao.AvatarDaoImpl;
import com.lorremex.crossboss.android.db.dao.ChatDao;
import com.lorremex.crossboss.android.db.dao.ChatDaoImpl;
import com.lorremex.crossboss.android.db.dao.LatestMatchDao;
import com.lorremex.crossboss.android.db.dao.LatestMatchDaoImpl;
import com.lorremex.crossboss.android.db.dao.MatchDao;
import com.lorremex.crossboss.android.db.dao.MatchDaoImpl;
import com.lorremex.crossboss.android.db.dao.MatchDataDao;
import com.lorremex.crossboss.android.db.dao.MatchDataDaoImpl;
import com.lorremex.crossboss.android.db.dao.PlayerDao;
import com.lorremex.crossboss.android.db.dao.PlayerDaoImpl;
import com.lorremex.crossboss.android.db.dao.TipDao;
import com.lorremex.crossboss.android.db.dao.TipDaoImpl;
import com.lorremex.crossboss.entity.Achievement;
import com.lorremex.crossboss.entity.Avatar;
import com.lorremex.crossboss.entity.ChatItem;
import com.lorremex.crossboss.entity.LatestMatch;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.entity.MatchData;
import com.lorremex.crossboss.entity.Player;
import com.lorremex.crossboss.entity.Tip;

import java.sql.SQLException;

import timber.log.Timber;

public class DBContentProvider {

    private ORMLiteHelper dbHelper = null;

    private MatchDao matchDao = null;

    private MatchDataDao matchDataDao = null;

    private AchievementDao achievementDao = null;

    private TipDao tipDao = null;

    private AvatarDao avatarDao = null;

    private LatestMatchDao latestMatchDao = null;

    private PlayerDao playerDao = null;

    private ChatDao chatDao = null;

    /**
     * Protected so a subclass can assign it directly; getHelper reads it, so it must be non-null
     * before init runs.
     */
    protected Context context;

    /**
     * init runs here only if a context is already present; otherwise DAO creation waits for
     * setContext.
     */
    public DBContentProvider() {
        if (context != null) {
            init();
        }
    }

    /**
     * The match-data DAO is built first because the match DAO takes it as a dependency. If any
     * getClassDao call throws, the error is only logged: DAOs created before it stay set and every
     * later one stays null.
     */
    private void init() {
        try {
            matchDataDao = new MatchDataDaoImpl(getHelper().<MatchData, Long>getClassDao(MatchData.class));
            matchDao = new MatchDaoImpl(getHelper().<Match, String>getClassDao(Match.class), matchDataDao);
            achievementDao = new AchievementDaoImpl(getHelper().<Achievement, Long>getClassDao(Achievement.class));
            tipDao = new TipDaoImpl(getHelper().<Tip, Integer>getClassDao(Tip.class));
            avatarDao = new AvatarDaoImpl(getHelper().<Avatar, Long>getClassDao(Avatar.class));
            latestMatchDao = new LatestMatchDaoImpl(getHelper().<LatestMatch, Long>getClassDao(LatestMatch.class));
            playerDao = new PlayerDaoImpl(getHelper().<Player, Long>getClassDao(Player.class));
            chatDao = new ChatDaoImpl(getHelper().<ChatItem, Long>getClassDao(ChatItem.class));
        } catch (SQLException e) {
            Timber.e(e, "Error on getting dao");
        }
    }

    /**
     * init runs only while no helper is held, so a second call with a new context keeps the
     * existing DAOs. After onDestroy clears the helper, the next call rebuilds all of them.
     */
    public void setContext(Context context) {
        this.context = context;
        if (dbHelper == null) {
            init();
        }
    }

    public MatchDao getMatchDao() {
        return matchDao;
    }

    public AchievementDao getAchievementDao() {
        return achievementDao;
    }

    public TipDao getTipDao() {
        return tipDao;
    }

    public AvatarDao getAvatarDao() {
        return avatarDao;
    }

    public MatchDataDao getMatchDataDao() {
        return matchDataDao;
    }

    public LatestMatchDao getLatestMatchDao() {
        return latestMatchDao;
    }

    public PlayerDao getPlayerDao() {
        return playerDao;
    }

    public ChatDao getChatDao() {
        return chatDao;
    }

    /**
     * Opens the helper on first use and caches it, so the eight getClassDao calls in init share
     * one helper and one matching release in onDestroy.
     */
    private ORMLiteHelper getHelper() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(context, ORMLiteHelper.class);
        }
        return dbHelper;
    }

    /**
     * The guard keeps releaseHelper from running without a held helper. Clearing the field lets
     * setContext run init again, while the old DAO fields keep their values until then.
     */
    public void onDestroy() {
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }
}
