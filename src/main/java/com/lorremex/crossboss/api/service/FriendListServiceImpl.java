/*
 * Maps each friend-list operation to one request object, built from its single argument if there
 * is one, and returns whatever client.send reports. Removing, blocking and unblocking take a
 * numeric user id, while adding takes an alias string.
 */
package com.lorremex.crossboss.api.service;

import com.lorremex.crossboss.api.dto.friendlist.BlockedList;
import com.lorremex.crossboss.api.dto.friendlist.FacebookUsers;
import com.lorremex.crossboss.api.dto.friendlist.FriendAddition;
import com.lorremex.crossboss.api.dto.friendlist.FriendList;
import com.lorremex.crossboss.api.dto.friendlist.FriendRemoval;
import com.lorremex.crossboss.api.dto.friendlist.PlayerBlocking;
import com.lorremex.crossboss.api.dto.friendlist.PlayerUnblocking;

import java.util.List;

public class FriendListServiceImpl extends BaseService implements FriendListService {

	@Override
	public boolean removeFriend(long userId) {
		FriendRemoval request = new FriendRemoval(userId);
		return client.send(request);
	}

	@Override
	public boolean addFriend(String alias) {
		FriendAddition request = new FriendAddition(alias);
		return client.send(request);
	}

	@Override
	public boolean getFriendList() {
		FriendList request = new FriendList();
		return client.send(request);
	}

	/**
	 * The parameter name differs from the interface's facebookIds, but the list is passed
	 * unchanged to FacebookUsers.
	 */
	@Override
	public boolean getFacebookInfo(List<String> facebookIdList) {
		FacebookUsers message = new FacebookUsers(facebookIdList);
		return client.send(message);
	}

	@Override
	public boolean blockPlayer(long userId) {
		PlayerBlocking message = new PlayerBlocking(userId);
		return client.send(message);
	}

	@Override
	public boolean unblockPlayer(long userId) {
		PlayerUnblocking message = new PlayerUnblocking(userId);
		return client.send(message);
	}

	@Override
	public boolean getBlockedList() {
		BlockedList message = new BlockedList();
		return client.send(message);
	}
}
