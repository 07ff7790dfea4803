/*
 * Lists friends as rows with an alias and an avatar. getView inflates or reuses a row through a
 * ViewHolder tag, tags the avatar view with the player id and calls fetchAvatar. fetchAvatar sets
 * the bitmap only if the tag still holds that id, which keeps a recycled row from showing another
 * player's avatar. setItems adopts the caller's list and refreshes.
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
import java.util.List;

public class CBFriendAdapter extends BaseAdapter {

	protected AvatarHelper avatarHelper;
	protected Context context;

	public CBFriendAdapter() {}

	private List<Player> items = new ArrayList<Player>();

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Player getItem(int i) {
		// Positions outside the list return null.
		if (i >= 0 && i < items.size()) {
			return items.get(i);
		}
		return null;
	}

	@Override
	public long getItemId(int i) {
		return items.get(i).getPlayerId();
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_friend_item, viewGroup, false);
			holder = new ViewHolder();
			view.setTag(holder);
			holder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
			holder.playerName = (TextView) view.findViewById(R.id.player_name);
			// Hidden once, when the row is inflated. Reused rows keep it hidden, so the layout's
			// stats block never shows in this list.
			view.findViewById(R.id.stats_container).setVisibility(View.GONE);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Player item = items.get(pos);
		holder.playerName.setText(item.getAlias());
		// The boxed Long id stored here is what fetchAvatar compares, so the tag must be set
		// before the fetch.
		holder.avatar.setTag(item.getPlayerId());
		fetchAvatar(item.getPlayerId(), holder.avatar);
		return view;
	}

	public void setItems(List<Player> items) {
		this.items = items;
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
	}
}
