/*
 * Creates the SQLite tables for the eight entity classes in ENTITIES through ORMLite's TableUtils,
 * and hands out DAOs for them. onUpgrade runs its drop loop and then reuses onCreate, so both
 * paths walk the same list in the same order. A SQLException while creating or dropping is logged
 * and rethrown unchecked, which stops the database from opening.
 */
package com.lorremex.crossboss.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorremex.crossboss.android.config.Version;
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

/**
 * Opens the app database and keeps one table per stored entity. A new Version.DATABASE drops
 * every table and creates them again, so stored rows are lost on an upgrade.
 */
public class ORMLiteHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "crossboss.db";

    /**
     * Listing a class here is what gives it a table; a class left out gets no table from onCreate
     * and is not dropped by onUpgrade.
     */
    private static final Class<?>[] ENTITIES = {
            MatchData.class,
            Match.class,
            Achievement.class,
            Tip.class,
            Avatar.class,
            LatestMatch.class,
            Player.class,
            ChatItem.class
    };

    public ORMLiteHelper(Context context) {
        // SQLite stores Version.DATABASE as the schema version, and raising it makes the next open
        // call onUpgrade; the null cursor factory keeps the default one.
        super(context, DATABASE_NAME, null, Version.DATABASE);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> entity : ENTITIES) {
                // createTable, unlike its if-not-exists form, fails on an existing table; onCreate
                // runs only for a new database or after onUpgrade has dropped every table.
                TableUtils.createTable(connectionSource, entity);
            }
        } catch (SQLException e) {
            Timber.e(e, "Can't create database");
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Timber.d("Upgrading database from %d to %d", oldVersion, newVersion);
        try {
            for (Class<?> entity : ENTITIES) {
                // With true, errors are ignored, so a table that does not exist yet, e.g. for an
                // entity added in the new version, does not stop the upgrade.
                TableUtils.dropTable(connectionSource, entity, true);
            }
        } catch (SQLException e) {
            Timber.e(e, "Can't drop tables");
            throw new RuntimeException(e);
        }
        // Reached only after every drop has succeeded; an exception from the drop loop leaves the
        // tables dropped and none recreated.
        onCreate(database, connectionSource);
    }

    public <T, ID> Dao<T, ID> getClassDao(Class<T> clazz) throws SQLException {
        // Forwards to getDao with the types inferred from clazz; throws SQLException when ORMLite
        // cannot build a DAO for the class.
        return getDao(clazz);
    }
}
