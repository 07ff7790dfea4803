/*
 * Forwards an alias-taken reply as a broadcast whose "suggestion" extra carries the alternative
 * offered in the message, leaving the handling to the receivers of that action.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.AliasTakenMessage;

public class AliasTakenController implements MessageController<AliasTakenMessage> {

    @Override
    public void processMessage(final Context context, AliasTakenMessage message) throws Exception {
        BroadcastHelper.sendBroadcast(context, "crossboss.ALIAS_TAKEN", intent -> intent.putExtra("suggestion", message.getSuggestion()));
    }
}
