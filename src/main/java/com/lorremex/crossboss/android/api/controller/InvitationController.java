/*
 * Forwards an invitation to the app as an INVITATION broadcast carrying the id and alias from the
 * message. It needs no collaborators.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.InvitationMessage;

public class InvitationController
        implements MessageController<InvitationMessage> {

    @Override
    public void processMessage(Context context, InvitationMessage message) throws Exception {
        // The message is read inside the lambda that fills the intent.
        BroadcastHelper.sendBroadcast(context, "crossboss.INVITATION", intent -> {
            intent.putExtra("id", message.getId());
            intent.putExtra("alias", message.getAlias());
        });
    }

}
