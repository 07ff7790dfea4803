/*
 * Supplies player avatar bitmaps, decoding base64 images stored in the database and falling back
 * to bundled drawables. loadAvatars asks the avatar service only for players not yet marked
 * through addCachedPlayer, and getLocalAvatarCaches reads stored avatars for the rest. getAvatar
 * and getTrialAvatar are meant for background threads.
 */
package com.lorremex.crossboss.android.helper.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.LongSparseArray;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.BaseDao;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.service.AvatarService;
import com.lorremex.crossboss.api.service.AvatarServiceImpl;
import com.lorremex.crossboss.entity.Avatar;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SupposeBackground;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

@EBean
public class AvatarHelper {

	@Bean(AvatarServiceImpl.class)
	protected AvatarService avatarService;

	@Bean
	DBContentProvider dbContentProvider;

	@Bean
	SharedPreferenceManager prefs;

	@RootContext
	Context context;

	/**
	 * Player ids marked through addCachedPlayer; loadAvatars and getLocalAvatarCaches both remove
	 * these from the list they are given.
	 */
	private Set<Long> sessionCached = new HashSet<>();

	/**
	 * Returns the stored avatar only when the row exists, its base64 text is non-empty and it
	 * decodes to a bitmap; every other case, including an SQLException, yields the trial or yellow
	 * drawable by account type.
	 */
	@SupposeBackground
	public Bitmap getAvatar(long playerId) {
		try {
			BaseDao avatarDao = dbContentProvider.getAvatarDao();
			if (avatarDao.idExists(playerId)) {
				Avatar avatar = (Avatar) avatarDao.getById(playerId);
				if (avatar != null) {
					String base64 = avatar.getImageBase64();
					if (!base64.isEmpty()) {
						Bitmap decoded = decodeAvatar(base64);
						if (decoded != null) {
							return decoded;
						}
					}
				}
			}
		}
		catch (SQLException e) {
			Timber.e(e);
		}

		int avatar = prefs.isTrialAccount() ? R.drawable.trial_avatar : R.drawable.yellow_avatar;
		return BitmapFactory.decodeResource(context.getResources(), avatar);
	}

	@SupposeBackground
	public Bitmap getTrialAvatar() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.trial_avatar);
	}

	public Bitmap decodeAvatar(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Removes cached ids from the caller's own list: ids 1, 2, 3 with 2 cached sends 1 and 3 to
	 * the service. If nothing is left, the update broadcast goes out at once so listeners still
	 * refresh.
	 */
	@Background
	public void loadAvatars(List<Long> playerIds) {
		synchronized (this) {
			playerIds.removeAll(sessionCached);
		}

		if (playerIds.isEmpty()) {
			BroadcastHelper.sendBroadcast(context, "crossboss.AVATAR_UPDATE");
		}
		else {
			avatarService.getAvatarList(playerIds);
		}
	}

	public synchronized void addCachedPlayer(long id) {
		sessionCached.add(id);
	}

	/**
	 * Also removes cached ids from the caller's list; the result maps player id to avatar and is
	 * empty when the query fails.
	 */
	public LongSparseArray<Avatar> getLocalAvatarCaches(List<Long> players) {
		players.removeAll(sessionCached);
		LongSparseArray<Avatar> avatarItems = new LongSparseArray<>();

		try {
			List<Avatar> avatars = dbContentProvider.getAvatarDao().getPlayersAvatars(players);
			for (Avatar avatar : avatars) {
				avatarItems.put(avatar.getPlayerId(), avatar);
			}
		}
		catch (SQLException e) {
			Timber.e(e, "%s error in getting avatars", "CB_GAME");
		}

		return avatarItems;
	}
}
