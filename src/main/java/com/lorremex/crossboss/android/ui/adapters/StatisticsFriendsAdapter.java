/*
 * Binds a list of players to rows showing alias, formatted win percentage and avatar. setItems
 * installs the list and refreshes the widget, and getView reads from it for each row. As in the
 * other adapters, the avatar goes through fetchAvatar and then updateImage, so a subclass can move
 * the lookup and the assignment onto separate threads.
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

public class StatisticsFriendsAdapter extends BaseAdapter {

    protected Context context;
    protected AvatarHelper avatarHelper;

    /**
     * Held by reference: setItems stores the caller's list itself, so later edits to that list
     * show up here.
     */
    private List<Player> items = new ArrayList<Player>();

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        try {
            // An out-of-range position is logged through Timber and yields null instead of an
            // exception.
            return items.get(position);
        } catch(IndexOutOfBoundsException ie) {
            Timber.e(ie);
            return null;
        }
        
    }

    @Override
    public long getItemId(int position) {
        // Uses the player's id as the row id.
        return items.get(position).getPlayerId();
    }

    public void setItems(List<Player> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    protected void fetchAvatar(long playerId, CircleImageView image) {
        // A null image view returns before the avatar helper is called.
        if (image == null) {
            return;
        }
        updateImage(this.avatarHelper.getAvatar(playerId), image);
    }

    protected void updateImage(Bitmap bitmap, CircleImageView image) {
        image.setImageBitmap(bitmap);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_statistics_friend_item, parent, false);

            holder = new ViewHolder();
            // The tag can be set before the holder is filled because the tag refers to that same
            // holder object.
            view.setTag(holder);

            holder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
            holder.winPercent = (TextView) view.findViewById(R.id.win_percent);
            holder.playerName = (TextView) view.findViewById(R.id.player_name);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        Player player = this.items.get(position);

        holder.playerName.setText(player.getAlias());
        // The win percentage is passed as the argument to the percentage string resource, which
        // formats it for display.
        holder.winPercent.setText(this.context.getString(R.string.percentage, player.getWinPercent()));
        
        fetchAvatar(player.getPlayerId(), holder.avatar);

        return view;
    }

    static class ViewHolder {
        CircleImageView avatar;
        TextView playerName;
        TextView winPercent;
    }
}
