/*
 * Callback for handling a link given as string key/value parameters.
 */
package com.lorremex.crossboss.api;

import java.util.Map;

public interface LinkProcessor {
    void handle(Map<String, String> params);
}
