/*
 * Request reporting one integer event id, tagged with the LOG_EVENT type.
 */
package com.lorremex.crossboss.api.dto.achievement;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class LogEvent implements Request {
    /**
     * Any int is accepted, including zero or negatives, because the constructor does no range
     * check.
     */
    private int eventId;

    public LogEvent(int event) {
        this.eventId = event;
    }

    @Override
    public RequestType getType() {
        return RequestType.LOG_EVENT;
    }

    public int getEventId() {
        return eventId;
    }
}
