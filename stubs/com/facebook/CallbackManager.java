// Stand-in for the Facebook SDK's CallbackManager: it routes the activity results of the stand-in login
// and share dialogs (their own request codes, data null) to the handlers registered for those codes, or, as
// the SDK's static callbacks do, to the one the SDK registered for the code when none is.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.lang.reflect.Method;

import timber.log.Timber;

public class CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 0xFB01;
    public static final int SHARE_REQUEST_CODE = 0xFB02;

    private static final SparseArray<ResultHandler> STATIC_HANDLERS = new SparseArray<>();

    private final SparseArray<ResultHandler> handlers = new SparseArray<>();

    private CallbackManager() {
    }

    public void registerCallback(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /**
     * The SDK's own handler of a request code, used by every CallbackManager that has none registered for it.
     */
    public static synchronized void registerStaticCallback(int requestCode, ResultHandler handler) {
        STATIC_HANDLERS.put(requestCode, handler);
    }

    /**
     * Returns true when the request code belongs to a registered stand-in dialog.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            synchronized (CallbackManager.class) {
                handler = STATIC_HANDLERS.get(requestCode);
            }
        }
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }

    /**
     * Hands the activity the result of a stand-in dialog, as the system would when that dialog's
     * activity closes: later on the main looper, through the activity's onActivityResult, with no data.
     */
    public static void postActivityResult(Activity activity, int requestCode, int resultCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isDestroyed()) {
                Timber.d("%s activity gone, result %s dropped", "CB_FB", requestCode);
                return;
            }
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, null);
            } catch (ReflectiveOperationException e) {
                Timber.e(e);
            }
        });
    }

    public interface ResultHandler {

        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
