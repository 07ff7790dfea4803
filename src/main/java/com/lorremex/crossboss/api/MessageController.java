/*
 * Contract for handlers that CrossBossClient loads by reflection and passes parsed messages of
 * type T.
 */
package com.lorremex.crossboss.api;

import android.content.Context;

/**
 * Controller which handles incoming messages
 */
public interface MessageController<T extends Message> {

    static MessageController getInstance_(Context context) {
        return null;
    }

    void processMessage(Context context, T message) throws Exception;

}
