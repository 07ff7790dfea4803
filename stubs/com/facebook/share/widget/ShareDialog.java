// Stand-in for the Facebook SDK's ShareDialog: it can always show; show() posts the link at once and,
// like the real dialog, answers later on the main looper through the activity's
// onActivityResult(CallbackManager.SHARE_REQUEST_CODE, RESULT_OK, null), which the CallbackManager given
// to registerCallback turns into onSuccess with a new post id ("standin-post-<n>").
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class ShareDialog {

    private static final AtomicInteger POST_IDS = new AtomicInteger();

    private final Activity activity;
    private String postedId;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(CallbackManager.SHARE_REQUEST_CODE, (resultCode, data) -> {
            if (postedId == null) {
                callback.onCancel();
                return;
            }
            Sharer.Result result = new Sharer.Result(postedId);
            postedId = null;
            callback.onSuccess(result);
        });
    }

    public void show(ShareLinkContent content) {
        postedId = "standin-post-" + POST_IDS.incrementAndGet();
        Timber.d("%s stand-in share of %s as %s", "CB_FB", content.getContentUrl(), postedId);
        CallbackManager.postActivityResult(activity, CallbackManager.SHARE_REQUEST_CODE, Activity.RESULT_OK);
    }
}
