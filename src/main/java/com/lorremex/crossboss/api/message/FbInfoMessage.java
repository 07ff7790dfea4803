/*
 * FACEBOOK_INFO message carrying a list of FacebookInfo entries under the name players; the list
 * is stored by reference and is null until setPlayers runs.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.api.dto.friendlist.FacebookInfo;

import java.util.List;

public class FbInfoMessage extends Message {
    private List<FacebookInfo> players;

    public FbInfoMessage() {
        super(MessageType.FACEBOOK_INFO);
    }

    public List<FacebookInfo> getPlayers() {
        return players;
    }

    public void setPlayers(List<FacebookInfo> players) {
        this.players = players;
    }
}
