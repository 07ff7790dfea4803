/*
 * Friend and block-list requests, keyed by numeric user id, alias or a list of Facebook ids.
 */
package com.lorremex.crossboss.api.service;

import java.util.List;

public interface FriendListService {
	boolean removeFriend(long userId);
	boolean addFriend(String alias);
	boolean getFriendList();
	boolean getFacebookInfo(List<String> facebookIds);
	boolean blockPlayer(long userId);
	boolean unblockPlayer(long userId);
	boolean getBlockedList();
}
