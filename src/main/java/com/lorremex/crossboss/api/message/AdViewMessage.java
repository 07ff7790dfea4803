/*
 * ADVIEW message that carries a single URL string, set after construction and null until then.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class AdViewMessage extends Message {
    private String url;

    public AdViewMessage() {
        super(MessageType.ADVIEW);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
