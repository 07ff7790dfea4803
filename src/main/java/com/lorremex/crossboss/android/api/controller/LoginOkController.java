/*
 * Handles the server's login-ok message by marking the client connected, authenticated and logged
 * in, storing the player's identity in preferences, and reconciling purchase state between local
 * "incomplete" records and the server's values. It then broadcasts LOGIN_OK and starts follow-up
 * requests for friends, matches and chat history, and finally initialises billing. Every
 * collaborator is a protected field that LoginOkController_ fills in before processMessage can be
 * called, so each field is assumed non-null here.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.helper.purchase.Billing;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.LoginOkMessage;
import com.lorremex.crossboss.api.service.ChatService;
import com.lorremex.crossboss.api.service.FriendListService;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.api.service.PurchaseService;

import timber.log.Timber;

public class LoginOkController implements MessageController<LoginOkMessage> {

    protected CrossBossClient client;

    protected SharedPreferenceManager prefs;

    protected MatchService matchService;

    protected FriendListService friendListService;

    protected ChatService chatService;

    protected DBContentProvider dbContentProvider;

    protected Billing billing;

    protected PurchaseService purchaseService;

    @Override
    public void processMessage(Context context, final LoginOkMessage message) throws Exception {
        Timber.d("%s sending broadcast connected", "CB_API");

        // The connected broadcast goes out first; the authenticated and logged-in flags on the
        // client are only set after it.
        BroadcastHelper.sendBroadcast(context, "crossboss.SOCKET_CONNECTED");
        client.setAuthenticated(true);
        client.setLoggedIn(true);

        // Only requests are issued here; this method neither waits for nor reads any replies.
        friendListService.getFriendList();
        friendListService.getBlockedList();

        // The null check covers messages without a login-method list. The facebook flag is only
        // ever set to true here and is never cleared by this method.
        if (message.getLoginMethods() != null && message.getLoginMethods().contains("facebook")) {
            prefs.setFacebookLogin(true);
        }

        prefs.setPlayerId(message.getPlayerId());
        prefs.setDisplayName(message.getAlias());
        prefs.setTrialAccount(message.isTrial());

        // The login type is overwritten only for trial accounts; for other accounts the stored
        // value is left unchanged.
        if (message.isTrial()) {
            prefs.setLoginType("trial");
        }

        billing.setPurchaseVerified(message.isPurchaseVerified());
        Timber.tag("CB_BILLING").d("Purchase info from CB DB: %d, %s, %s", message.getNoAdsExpires(), message.isBoughtStats(), message.isPurchaseVerified());

        // The value is a boxed Long, and the comparison below unboxes it, so the preference must
        // return non-null.
        Long noAdsPurchasedIncomplete = prefs.getNoAdsPurchasedIncomplete();
        Timber.tag("CB_BILLING").d("Incomplete purchase info: %d", noAdsPurchasedIncomplete);

        // The later expiry wins. If the local value is 2000 and the server's is 1500, 2000 is
        // re-sent through boughtNoAds and used. If they are equal or the server's is larger, the
        // server value is used.
        if (noAdsPurchasedIncomplete > message.getNoAdsExpires()) {
            purchaseService.boughtNoAds(noAdsPurchasedIncomplete);
            billing.setNoAdsPurchased(noAdsPurchasedIncomplete);
        } else {
            billing.setNoAdsPurchased(message.getNoAdsExpires());
        }

        // A locally flagged incomplete stats purchase is re-sent and counts as bought, whatever
        // the server reports.
        if (prefs.isBoughtStatsIncomplete()) {
            purchaseService.boughtStats();
            billing.setStatsPurchased(true);
        } else {
            billing.setStatsPurchased(message.isBoughtStats());
        }

        BroadcastHelper.sendBroadcast(context, "crossboss.LOGIN_OK", intent -> {
            intent.putExtra("playerId", message.getPlayerId());
            intent.putExtra("alias", message.getAlias());
            intent.putExtra("trial", message.isTrial());
        });

        // The topic subscription uses the message's unique id, not the player id.
        client.subscribeToTopic(message.getUniqueId());
        matchService.getMatchList();
        // prefs.getPlayerId() is read after it was set above, so the lookup uses this login's
        // player.
        long playerLastMessageId = dbContentProvider.getChatDao().getPlayerLastMessageId(prefs.getPlayerId(), 0L);
        chatService.getChatHistory(playerLastMessageId);
        // Billing is initialised last, after its purchase-verified, no-ads and stats values have
        // been set.
        billing.init(context);
    }
}
