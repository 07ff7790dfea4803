/*
 * Start-up screen that clears notifications, sends a local broadcast, prunes stored data and then
 * routes to the alias, initial or main screen based on the stored player id and the client's login
 * state. When that state is not yet decided, the login, auth and error handlers route later, once
 * loaded is set and no outdated-client dialog is showing. Once that dialog appears,
 * newVersionShowing blocks every later route.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.CrossBossApplication;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.PlayerLoginType;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper;
import com.lorremex.crossboss.android.net.NotificationHelper;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.CrossBossError;

import java.io.File;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

import timber.log.Timber;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseABActivity implements ReconnectApplicable {

    /**
     * Set after the first routing attempt; until then isBroadcastProcessable rejects the login,
     * auth and login-failed handlers.
     */
    private boolean loaded;

    /**
     * Never reset once true, so the exit dialog for an outdated client cannot be replaced by a
     * navigation.
     */
    private boolean newVersionShowing;

    @Bean
    CrosswordFilesHelper crosswordFilesHelper;

    @Bean
    DBContentProvider dbContentProvider;

    @AfterViews
    protected void afterViews() {
        NotificationHelper.removeAllNotifications(SplashActivity.this);
        LocalBroadcastManager.getInstance(SplashActivity.this).sendBroadcast(new Intent().setAction("crossboss.KILL_SWITCH").putExtra("type", "game"));
        cleanUp();
        loadNextActivity();
        // Set only after loadNextActivity, so the guarded handlers are ignored until this point;
        // if routing already finished the activity, isFinishing blocks them anyway.
        loaded = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrossBossApplication.checkPlayServices(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CrossBossApplication.checkPlayServices(this);
    }


    private synchronized void loadNextActivity() {
        if (isFinishing() || newVersionShowing) return;
        Timber.d("%s loadNextActivity: playerId = %s, isAuthenticated = %s", "CB_APP", prefs.getPlayerId(), client.isAuthenticated());
        // A player id of -1 goes to the initial flow. An authenticated client goes to main when
        // logged in and to the initial flow otherwise. A stored id with an unauthenticated client
        // routes nowhere here: id 42 with isAuthenticated false leaves the splash waiting for a
        // handler.
        if (prefs.getPlayerId() == -1) {
            loadInitialActivity();
        }
        else if (client.isAuthenticated()) {
            if (client.isLoggedIn()) {
                loadMainActivity();
            }
            else {
                loadInitialActivity();
            }
        }
    }


    protected void authReceiver() {
        if (!isBroadcastProcessable()) return;
        loadInitialActivity();
    }

    protected void onLoginFailed(Intent intent) {
        if  (!isBroadcastProcessable()) return;
        loadInitialActivity();
    }

    protected void onNeedAlias(Intent intent) {
        // Unlike the other handlers, this one has no isBroadcastProcessable guard, so it navigates
        // even before loaded is set.
        AliasActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
        finish();
    }

    protected void loginReceiver(Intent intent) {
        if (!isBroadcastProcessable()) return;
        String playerLoginType = PlayerLoginType.getLoginType(prefs, true);
        trackingManager.trackLoggedIn(playerLoginType, prefs.getEmail());
        loadMainActivity();
    }

    void errorReceiver(Intent intent) {
        CrossBossError error = CrossBossError.getByCode(BroadcastHelper.getErrorCode(intent));
        switch (error) {
            case DEPRECATED_CLIENT_VERSION_ERROR:
                // The flag is set before the dialog is shown, so a repeated deprecated-version
                // error shows the dialog only once.
                if (newVersionShowing ) return;
                newVersionShowing = true;
                showInfoDialogWithExit(R.string.client_too_old);
                break;
            default:
                // Other errors log out and return to the initial flow unless the activity is
                // already closing or the version dialog is showing.
                if (isFinishing() || newVersionShowing) return;
                client.logout();
                loadInitialActivity();
                break;
        }
    }


    protected void cleanUp() {
        String phoneLanguage = Locale.getDefault().getDisplayLanguage();
        // Compares display language names. A change from "English" to "Deutsch" stores the new
        // name and empties the achievement table.
        if (!phoneLanguage.equals(prefs.getPhoneLanguage())) {
            prefs.setPhoneLanguage(Locale.getDefault().getDisplayLanguage());
            clearAchievementTable();
        }
        try {
            Calendar date = Calendar.getInstance();
            // The cutoff is seven days before now; it is passed to the avatar cleanup together
            // with the player ids from stored matches.
            date.add(Calendar.DAY_OF_YEAR, -7);
            Set<Long> players = dbContentProvider.getMatchDao().getPlayers();
            dbContentProvider.getAvatarDao().deleteOld(date.getTimeInMillis(), players);
        } catch (SQLException e) {
            Timber.e(e);
        }
        try {
            Map<Long, File> localCrosswordFiles = crosswordFilesHelper.getCrosswordFileNames();
            Set<Long> matchCrosswordIds = dbContentProvider.getMatchDao().getMatchCrosswordIds(localCrosswordFiles.keySet());
            // Files still used by a match are dropped from the map and the rest are deleted: local
            // ids {1, 2, 3} with matches using {2} deletes the directories for 1 and 3.
            for (Long matchCrosswordId : matchCrosswordIds) {
                localCrosswordFiles.remove(matchCrosswordId);
            }
            crosswordFilesHelper.deleteCrosswordDirs(localCrosswordFiles.values());
        } catch (SQLException se) {
            Timber.e(se);
        }
    }

    private void clearAchievementTable() {
        try {
            dbContentProvider.getAchievementDao().deleteAll();
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    private void loadInitialActivity() {
        // Both branches finish the splash. A player who needs an alias gets a cleared task;
        // everyone else reuses an InitialActivity already on top through SINGLE_TOP.
        if (client.getPlayerStatus() == CrossBossClient.PlayerStatus.NEED_ALIAS) {
            AliasActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
        }
        else {
            InitialActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        }
        finish();
    }

    private void loadMainActivity() {
        MainActivity_.intent(this).start();
        finish();
    }

    /**
     * True only after the first routing pass, while the activity is not finishing and no
     * outdated-client dialog is up.
     */
    private boolean isBroadcastProcessable() {
        return !isFinishing() && loaded && !newVersionShowing;
    }

}
