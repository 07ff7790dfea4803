package com.lorremex.crossboss.android.helper;

import android.content.Intent;

/**
 * Interface for modifying intent used by LocalBroadcastManager to send message to receiver
 *
 */
public interface IntentEditor {
    /**
     * Called before sending so the caller can add extras or flags to the intent.
     */
    void edit(Intent intent);
}
