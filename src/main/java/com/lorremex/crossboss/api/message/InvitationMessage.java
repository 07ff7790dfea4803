/*
 * Invitation message typed INVITATION that holds an id and the inviting alias, both strings. Each
 * field is null until its setter runs.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class InvitationMessage extends Message {

    private String id;
    private String alias;

    public InvitationMessage() {
        super(MessageType.INVITATION);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
