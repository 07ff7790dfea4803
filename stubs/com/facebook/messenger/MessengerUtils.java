// Stand-in for the Facebook SDK's MessengerUtils: Messenger counts as installed, so messages go through
// the stand-in MessageDialog; opening the store only logs.
package com.facebook.messenger;

import android.content.Context;

import timber.log.Timber;

public final class MessengerUtils {

    public static final MessengerUtils INSTANCE = new MessengerUtils();

    private MessengerUtils() {
    }

    public boolean hasMessengerInstalled(Context context) {
        return true;
    }

    public void openMessengerInPlayStore(Context context) {
        Timber.d("%s stand-in: Messenger store page not opened", "CB_FB");
    }
}
