/*
 * BLOCKED_LIST message carrying a list of Player entries; the list is held by reference and stays
 * null until setBlocked is called after construction.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.entity.Player;

import java.util.List;

public class BlockedListMessage extends Message {
    private List<Player> blocked;

    public BlockedListMessage() {
        super(MessageType.BLOCKED_LIST);
    }

    public List<Player> getBlocked() {
        return blocked;
    }

    public void setBlocked(List<Player> blocked) {
        this.blocked = blocked;
    }
}
