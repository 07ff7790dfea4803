/*
 * Holds the shared state for match lists. init replaces the match list under a lock on that list
 * and also swaps in the friends and chat lookups. getView and getItemId here return null and 0, so
 * this class itself draws no rows. The avatar methods look up a player's avatar or the trial
 * avatar through avatarHelper and pass the bitmap to updateImage.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.entity.Match;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BaseMatchAdapter extends BaseAdapter {

	protected Context context;
	protected AvatarHelper avatarHelper;
	protected final ArrayList<Match> matches = new ArrayList<>();
	protected LongSparseArray<Boolean> friends = new LongSparseArray<>();
	Hashtable<String, Boolean> chatMessages = new Hashtable<>();

	public void init(List<Match> matchItems, LongSparseArray<Boolean> friendsList, Hashtable<String, Boolean> chatList) {
		this.friends = friendsList;
		this.chatMessages = chatList;
		// The clear, the refill and the notify run under the same lock that getItem takes, so
		// getItem never sees the list half refilled.
		synchronized (matches) {
			matches.clear();
			matches.addAll(matchItems);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return matches.size();
	}

	@Override
	public Match getItem(int position) {
		synchronized (matches) {
			if (position < matches.size() && position >= 0) {
				return matches.get(position);
			} else {
				return null;
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return null;
	}

	/**
	 * A null view is ignored. avatarHelper must already be set, as the subclass's init_ does, or
	 * the lookup fails.
	 */
	protected void fetchAvatar(long playerId, CircleImageView image) {
		if (image != null) {
			Bitmap bitmap = avatarHelper.getAvatar(playerId);
			updateImage(bitmap, image);
		}
	}

	protected void fetchTrialAvatar(CircleImageView image) {
		if (image != null) {
			Bitmap bitmap = avatarHelper.getTrialAvatar();
			updateImage(bitmap, image);
		}
	}

	protected void updateImage(Bitmap bitmap, CircleImageView image) {
		image.setImageBitmap(bitmap);
	}

}
