/*
 * Message typed FRIEND_LIST that holds the friends as Player objects. The list is null until
 * setFriends stores one.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.entity.Player;

import java.util.List;

public class FriendListMessage extends Message {

    private List<Player> friends;

    public FriendListMessage() {
        super(MessageType.FRIEND_LIST);
    }

    public List<Player> getFriends() {
        return friends;
    }

    public void setFriends(List<Player> friends) {
        this.friends = friends;
    }
}
