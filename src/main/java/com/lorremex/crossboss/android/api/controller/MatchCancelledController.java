/*
 * Deletes a cancelled match from the local match table by its id, then broadcasts MATCH_UPDATE
 * carrying that id. Because the delete runs first, the row is already gone when listeners are
 * notified.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.MatchCancelledMessage;

public class MatchCancelledController implements MessageController<MatchCancelledMessage> {

    protected DBContentProvider dbContentProvider;

    @Override
    public void processMessage(Context context, final MatchCancelledMessage message) throws Exception {
        // The id is held in a final local so the broadcast lambda can capture it.
        final String id = message.getId();
        dbContentProvider.getMatchDao().deleteById(id);

        BroadcastHelper.sendBroadcast(context, "crossboss.MATCH_UPDATE", intent -> intent.putExtra("matchId", id));
    }
}
