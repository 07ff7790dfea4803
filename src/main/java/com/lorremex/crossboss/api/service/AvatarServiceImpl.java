/*
 * Wraps the id list in Avatars or AvatarList and sends it; both methods take the same list type
 * but build different request classes.
 */
package com.lorremex.crossboss.api.service;

import com.lorremex.crossboss.api.dto.avatar.AvatarList;
import com.lorremex.crossboss.api.dto.avatar.Avatars;

import java.util.List;

public class AvatarServiceImpl extends BaseService implements AvatarService {

	@Override
	public boolean getAvatars(List<Long> avatarIdList) {
		Avatars request = new Avatars(avatarIdList);
		return client.send(request);
	}

	@Override
	public boolean getAvatarList(List<Long> avatarIdList) {
		AvatarList message = new AvatarList(avatarIdList);
		return client.send(message);
	}
}
