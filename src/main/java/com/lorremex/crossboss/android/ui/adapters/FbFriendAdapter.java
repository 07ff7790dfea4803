/*
 * Lists players with an alias, an avatar and a second name looked up in a string map. getView
 * inflates or reuses a row through a ViewHolder tag, tags the avatar view with the player id and
 * calls fetchAvatar, which sets the bitmap only while that tag still matches. setItems replaces
 * both the player list and the name map by reference and refreshes, so the two must describe the
 * same players.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.entity.Player;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class FbFriendAdapter extends BaseAdapter {

	protected AvatarHelper avatarHelper;
	protected Context context;

	public FbFriendAdapter() {}

	private ArrayList<Player> items = new ArrayList<Player>();
	private HashMap<String, String> names = new HashMap<String, String>();

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Player getItem(int i) {
		// Positions outside the list return null.
		if (i >= 0 && i < items.size()) {
			return items.get(i);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int i) {
		return items.get(i).getPlayerId();
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_fb_friend_item, viewGroup, false);
			holder = new ViewHolder();
			view.setTag(holder);
			holder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
			holder.playerName = (TextView) view.findViewById(R.id.player_name);
			holder.facebookName = (TextView) view.findViewById(R.id.facebookName);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Player item = items.get(pos);
		holder.playerName.setText(item.getAlias());
		// The boxed Long player id stored here is what fetchAvatar compares before applying the
		// bitmap.
		holder.avatar.setTag(item.getPlayerId());

		// The map is keyed by the decimal text of getId, not getPlayerId, so a player whose getId
		// is 42 reads key "42". A missing key gives an empty name, which also clears the name left
		// over from a recycled row.
		String facebookName = names.containsKey("" + item.getId()) ? names.get("" + item.getId()) : "";
		holder.facebookName.setText(facebookName);

		fetchAvatar(item.getPlayerId(), holder.avatar);
		return view;
	}

	/**
	 * The map's keys must follow the same getId text form that getView builds, or every second
	 * name shows empty.
	 */
	public void setItems(ArrayList<Player> items, HashMap<String, String> namesDict) {
		this.items = items;
		this.names = namesDict;
		notifyDataSetChanged();
	}

	protected void fetchAvatar(long playerId, CircleImageView image) {
		if (image != null) {
			Bitmap bitmap = avatarHelper.getAvatar(playerId);
			// The row may have been rebound to another player while the avatar was loading.
			if (Long.valueOf(playerId).equals(image.getTag())) {
				updateImage(bitmap, image);
			}
		}
	}

	protected void updateImage(Bitmap bitmap, CircleImageView image) {
		image.setImageBitmap(bitmap);
	}

	static class ViewHolder {
		CircleImageView avatar;
		TextView playerName;
		TextView facebookName;
	}
}
