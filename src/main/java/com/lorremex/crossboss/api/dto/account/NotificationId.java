/*
 * Request pairing a notification id with a platform name, tagged with the SET_NOTIFICATION_ID
 * type.
 */
package com.lorremex.crossboss.api.dto.account;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class NotificationId implements Request {
    /**
     * The platform is set only by this initializer and has no setter, so every instance reports
     * the same value.
     */
    private String platform = "Android";
    private String id;

    public NotificationId(String id) {
        this.id = id;
    }

    @Override
    public RequestType getType() {
        return RequestType.SET_NOTIFICATION_ID;
    }

    public String getId() {
        return id;
    }

    public String getPlatform() {
        return platform;
    }
}
