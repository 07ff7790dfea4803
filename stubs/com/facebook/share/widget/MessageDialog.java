// Stand-in for the Facebook SDK's MessageDialog: sending a link to a friend always succeeds; the code sets
// no callback for it, so the outcome is only logged.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

import timber.log.Timber;

public class MessageDialog {

    private MessageDialog() {
    }

    public static void show(Activity activity, ShareLinkContent content) {
        Timber.d("%s stand-in message with %s sent", "CB_FB", content.getContentUrl());
    }
}
