/*
 * Message typed AVATARS that holds a list of avatars. The list is null until setAvatars is called,
 * and the setter keeps the given list as is.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.entity.Avatar;

import java.util.List;

public class AvatarsMessage extends Message {

    private List<Avatar> avatars;

    public AvatarsMessage() {
        super(MessageType.AVATARS);
    }

    public List<Avatar> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<Avatar> avatars) {
        this.avatars = avatars;
    }
}
