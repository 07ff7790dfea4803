/*
 * Forwards the URL carried by a web view message to the app as a WEB_VIEW broadcast, with the URL
 * in the url extra; nothing else is done with the message.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.WebViewMessage;

public class WebViewController implements MessageController<WebViewMessage> {

    @Override
    public void processMessage(Context context, WebViewMessage message) throws Exception {
        BroadcastHelper.sendBroadcast(context, "crossboss.WEB_VIEW",
                intent -> intent.putExtra("url", message.getUrl()));
    }
}
