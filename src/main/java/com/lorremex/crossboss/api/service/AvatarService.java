/*
 * Two avatar requests, each taking a list of numeric avatar ids.
 */
package com.lorremex.crossboss.api.service;

import java.util.List;

public interface AvatarService {
	boolean getAvatars(List<Long> avatarIdList);
	boolean getAvatarList(List<Long> avatarIdList);
}
