/*
 * Receives the no-ad-view message type and takes no action on it; processMessage has an empty body
 * and throws nothing.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.NoAdViewMessage;

public class NoAdViewController implements MessageController<NoAdViewMessage> {
    @Override
    public void processMessage(Context context, NoAdViewMessage message) throws Exception {
    }
}
