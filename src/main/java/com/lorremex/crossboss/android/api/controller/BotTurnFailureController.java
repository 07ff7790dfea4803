/*
 * Reports a failed bot turn by logging the message type and match id at error level; nothing is
 * stored or broadcast.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.BotTurnFailureMessage;

import timber.log.Timber;

public class BotTurnFailureController implements MessageController<BotTurnFailureMessage> {
    @Override
    public void processMessage(Context context, BotTurnFailureMessage message) throws Exception {
        Timber.e("%s %s: match = %s", "CB_API", message.getType(), message.getId());
    }
}
