/*
 * Receives the no-web-view message type and takes no action on it; processMessage has an empty
 * body and throws nothing.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.NoWebViewMessage;

public class NoWebViewController implements MessageController<NoWebViewMessage> {

    @Override
    public void processMessage(Context context, NoWebViewMessage message) throws Exception {
    }
}
