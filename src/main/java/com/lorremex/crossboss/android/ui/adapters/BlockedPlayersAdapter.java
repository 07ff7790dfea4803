/*
 * Lists blocked players, each row showing an alias and an avatar. getView reuses rows through a
 * ViewHolder tag, tags the avatar view with the player id and then calls fetchAvatar. fetchAvatar
 * sets the bitmap only while that tag still matches, so a recycled row keeps the avatar of the
 * player it now shows. setItems takes the caller's list as it is and refreshes.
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

import timber.log.Timber;

public class BlockedPlayersAdapter extends BaseAdapter {

	public BlockedPlayersAdapter() {}

	protected Context context;
	protected AvatarHelper avatarHelper;
	private List<Player> items = new ArrayList<Player>();

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Player getItem(int position) {
		// An out-of-range position is logged and returns null instead of throwing.
		try {
			return items.get(position);
		} catch (IndexOutOfBoundsException ex) {
			Timber.e(ex);
		}
		return null;
	}

	@Override
	public long getItemId(int i) {
		return items.get(i).getPlayerId();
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

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_blocked_opponent_item, viewGroup, false);
			holder = new ViewHolder();
			view.setTag(holder);
			holder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
			holder.playerName = (TextView) view.findViewById(R.id.player_name);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Player item = items.get(pos);
		holder.playerName.setText(item.getAlias());
		// Must come before fetchAvatar, because this stored id is what fetchAvatar compares before
		// setting the bitmap. The long is boxed to a Long, which matches the Long.valueOf check
		// there.
		holder.avatar.setTag(item.getPlayerId());
		fetchAvatar(item.getPlayerId(), holder.avatar);
		return view;
	}

	static class ViewHolder {
		CircleImageView avatar;
		TextView playerName;
	}
}
