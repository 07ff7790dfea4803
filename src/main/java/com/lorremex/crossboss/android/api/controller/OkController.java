/*
 * Turns a server acknowledgement into local broadcasts. The request type that the message confirms
 * picks a specific broadcast action, and a general RECEIVED_OK broadcast follows in every case.
 * For the two purchase types it also resets a pending-purchase setting in the shared preferences
 * before it broadcasts. The prefs field must be set before a purchase confirmation is processed,
 * and OkController_ sets it in its init_.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.message.OkMessage;

public class OkController implements MessageController<OkMessage> {
    protected SharedPreferenceManager prefs;
    protected CrossBossClient client;

    @Override
    public void processMessage(Context context, OkMessage message) throws Exception {
        RequestType requestType = message.getRequestType();

        // A null request type makes this switch throw a NullPointerException before any broadcast
        // is sent. Types with no case here fall to default and get only the general broadcast.
        switch (requestType) {
            case BLOCK_PLAYER:
                BroadcastHelper.sendBroadcast(context, "crossboss.PLAYER_BLOCKED");
                break;
            case UNBLOCK_PLAYER:
                BroadcastHelper.sendBroadcast(context, "crossboss.PLAYER_UNBLOCKED");
                break;
            case CHANGE_ALIAS:
                BroadcastHelper.sendBroadcast(context, "crossboss.ALIAS_CHANGED");
                break;
            case REMOVE_ACCOUNT:
                BroadcastHelper.sendBroadcast(context, "crossboss.ACCOUNT_REMOVED");
                break;
            case BOUGHT_NO_ADS:
                // Stores 0 in the no-ads incomplete setting before broadcasting, so listeners that
                // read prefs on PURCHASE_PROCESSED see the reset value. The stats case does the
                // same with false and sends the same action.
                prefs.setNoAdsPurchasedIncomplete(0L);
                BroadcastHelper.sendBroadcast(context, "crossboss.PURCHASE_PROCESSED");
                break;
            case BOUGHT_STATS:
                prefs.setBoughtStatsIncomplete(false);
                BroadcastHelper.sendBroadcast(context, "crossboss.PURCHASE_PROCESSED");
                break;
            case FACEBOOK_ACTIVATE:
                BroadcastHelper.sendBroadcast(context, "crossboss.FACEBOOK_ACTIVATED");
                break;
            case CHOOSE_AVATAR:
                BroadcastHelper.sendBroadcast(context, "crossboss.AVATAR_SET");
                break;
            case ADD_FRIEND:
                BroadcastHelper.sendBroadcast(context, "crossboss.FRIEND_ADDED");
                break;
            case CHANGE_PASSWORD:
                BroadcastHelper.sendBroadcast(context, "crossboss.PASSWORD_CHANGED");
                break;
            case FORGOT_PASSWORD:
                BroadcastHelper.sendBroadcast(context, "crossboss.FORGOT_PASSWORD");
                break;
            default:
                break;
        }
        // Sent after the specific action, even for unhandled types. It carries the request type as
        // a Serializable enum extra, so one receiver can tell which request succeeded.
        BroadcastHelper.sendBroadcast(context, "crossboss.RECEIVED_OK",
                intent -> intent.putExtra("requestType", requestType));
    }
}
