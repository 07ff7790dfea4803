/*
 * FRIEND_LIST_STATISTICS message carrying a list of FriendListStatisticsInfo entries, each a
 * player id with a win ratio.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.api.dto.statistics.FriendListStatisticsInfo;

import java.util.List;

public class FriendListStatisticsMessage extends Message {

    /**
     * Null until setFriendList is called, unlike the array fields of FriendStatisticsMessage,
     * which start empty or zeroed.
     */
    private List<FriendListStatisticsInfo> friendList;

    public FriendListStatisticsMessage() {
        super(MessageType.FRIEND_LIST_STATISTICS);
    }

    public List<FriendListStatisticsInfo> getFriendList() {
        return friendList;
    }

    public void setFriendList(List<FriendListStatisticsInfo> friendList) {
        this.friendList = friendList;
    }
}
