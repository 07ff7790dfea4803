/*
 * Registers the app's deep-link route patterns on the shared Router as soon as it is constructed,
 * each with its own handler. Match and message routes branch on the route's context. From an
 * Activity they open the main screen, or the splash screen when no player is stored. Otherwise
 * they refresh data in the background through the services and the local database. Achievement and
 * feedback routes go straight to their service or controller. The service, preference, database
 * and controller fields are only read here, and route callbacks dereference them, so they must be
 * set before any route fires.
 */
package com.lorremex.crossboss.android.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorremex.crossboss.android.api.controller.AskForRatingController;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.activities.SplashActivity_;
import com.lorremex.crossboss.api.service.AchievementService;
import com.lorremex.crossboss.api.service.ChatService;
import com.lorremex.crossboss.api.service.MatchService;

import java.sql.SQLException;
import java.util.Collections;

import timber.log.Timber;

public class RouterConfig {

    protected Context context;
    protected SharedPreferenceManager prefs;
    protected MatchService matchService;
    protected ChatService chatService;
    protected AchievementService achievementService;
    protected DBContentProvider dbContentProvider;
    protected AskForRatingController askForRatingController;

    RouterConfig() {
        init();
    }

    private void init() {
        Router.sharedRouter().map("matches/:matchId", new Router.RouterCallback() {
            @Override
            public void run(Router.RouteContext context) {
                // Tests for a parameter key spelled exactly hint=cancelled or hint=deleted, not
                // for a hint key holding that value.
                if (context.getParams().containsKey("hint=cancelled") || context.getParams().containsKey("hint=deleted")) {
                    onInvitationCancelled(context.getContext(), context.getParams().get("matchId"));
                } else {
                    onMatchUpdated(context.getContext(), context.getParams().get("matchId"));
                }
            }
        });
        Router.sharedRouter().map("matches/:matchId/messages", new Router.RouterCallback() {
            @Override
            public void run(Router.RouteContext context) {
                onNewMessage(context.getContext(), context.getParams().get("matchId"));
            }
        });
        Router.sharedRouter().map("achievements/:achievementType", new Router.RouterCallback() {
            @Override
            public void run(Router.RouteContext context) {
                achievementService.getAchievement(context.getParams().get("achievementType"));
            }
        });
        Router.sharedRouter().map("feedback", new Router.RouterCallback() {
            @Override
            public void run(Router.RouteContext context) {
                askForRatingController.handle(context.getParams());
            }
        });
    }

    private void onMatchUpdated(Context context, String matchId) {
        if (context instanceof Activity) {
            // From an activity, the main screen opens on this match with chat set to false.
            startActivity(matchId, false);
        } else {
            // Without an activity, the match is refreshed in the background through a one-element
            // id list.
            matchService.getMatchInfo(Collections.singletonList(matchId));
        }
    }

    private void onInvitationCancelled(Context context, String matchId) {
        if (context instanceof Activity) {
            // The match is gone, so the main screen opens with no match id.
            startActivity(null, false);
        } else {
            try {
                // The local row is deleted before the crossboss.MATCH_UPDATE broadcast carrying
                // the matchId. A SQL failure skips the broadcast and is only logged.
                dbContentProvider.getMatchDao().deleteById(matchId);
                BroadcastHelper.sendBroadcast(context, "crossboss.MATCH_UPDATE", intent -> intent.putExtra("matchId", matchId));
            } catch (SQLException e) {
                Timber.e(e);
            }
        }
    }

    private void onNewMessage(Context context, String matchId) {
        if (context instanceof Activity) {
            startActivity(matchId, true);
        } else {
            retrieveMessages(matchId);
        }
    }

    private void retrieveMessages(String matchId) {
        // History is requested from the last message id the chat DAO reports for the stored
        // player, with 0L passed as its second argument.
        long minId = dbContentProvider.getChatDao().getPlayerLastMessageId(prefs.getPlayerId(), 0L);
        chatService.getChatHistory(matchId, minId);
    }

    private void startActivity(String matchId, boolean chat) {
        // A player id of -1 sends the user to the splash screen instead of the main screen.
        if (prefs.getPlayerId() == -1L) {
            SplashActivity_.intent(context).start();
        } else {
            // Starts from the context field, not the route's context. NEW_TASK lets it start even
            // when that context is not an activity. matchId may be null here, as it is for a
            // cancelled invitation.
            MainActivity_.intent(context).matchId(matchId).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        }
    }
}
