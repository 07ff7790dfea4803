/*
 * Relays an ad-view message to the app as a broadcast carrying the message URL under the extra
 * "url"; it keeps no state and touches no storage.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.AdViewMessage;

public class AdViewController implements MessageController<AdViewMessage> {

    @Override
    public void processMessage(final Context context, AdViewMessage message) throws Exception {
        BroadcastHelper.sendBroadcast(context, "crossboss.ADVIEW", intent -> intent.putExtra("url", message.getUrl()));
    }
}
