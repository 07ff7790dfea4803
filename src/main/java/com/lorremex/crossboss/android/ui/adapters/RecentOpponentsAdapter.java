/*
 * Binds a list of recent match records to rows of a list widget, showing each opponent's alias,
 * the match day and month, a win, tie or loss label, a star for friends and an avatar. Callers
 * fill it through init, which replaces the items and the friend flags together and then triggers a
 * refresh that getView reads from. Avatar loading is split into two overridable steps, fetchAvatar
 * and updateImage, so a subclass can run the lookup and the bitmap assignment on different
 * threads. setBlockedList switches every row's arrow to a red block icon.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.entity.LatestMatch;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecentOpponentsAdapter extends BaseAdapter {

    protected Context context;
    protected AvatarHelper avatarHelper;
    /**
     * Maps player id to a friend flag; an id missing from the map counts as not a friend. init
     * replaces the whole map.
     */
    protected LongSparseArray<Boolean> friends = new LongSparseArray<Boolean>();

    /**
     * Two-digit day plus abbreviated month name, in the device locale captured when the adapter is
     * created.
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM", Locale.getDefault());

    /**
     * getItem and init lock on this list itself before touching it.
     */
    private final ArrayList<LatestMatch> items = new ArrayList<LatestMatch>();

    /**
     * When true, getView shows the block icon in place of the arrow on the rows it binds.
     */
    private boolean isBlockedList = false;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LatestMatch getItem(int position) {
        synchronized (this.items) {
            // Any position outside 0..size-1, including a negative one, yields null instead of
            // throwing.
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            } else {
                return null;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the opponent's player id, so two matches against the same opponent report the
        // same id.
        return items.get(position).getPlayerId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view;
        // A fresh row is inflated and its child views looked up once, then the holder is kept as
        // the view's tag so recycled rows skip the lookups.
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_friend_item, parent, false);

            holder = new ViewHolder();
            holder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
            holder.playerName = (TextView) view.findViewById(R.id.player_name);
            holder.status = (TextView) view.findViewById(R.id.status);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.arrow = (ImageView) view.findViewById(R.id.arrow_image);
            holder.star = (ImageView) view.findViewById(R.id.star);
            holder.statsContainer = view.findViewById(R.id.stats_container);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if (isBlockedList) {
            Drawable redBlockDrawable = AppCompatResources.getDrawable(parent.getContext(), R.drawable.ic_red_block_icon);
            // The drawable is set as the background and the foreground image is cleared, so only
            // the block icon remains visible.
            holder.arrow.setBackground(redBlockDrawable);
            holder.arrow.setImageDrawable(null);
        }

        LatestMatch latestMatch = this.items.get(position);
        holder.playerName.setText(latestMatch.getAlias());

        holder.date.setText(DATE_FORMAT.format(latestMatch.getTimeStamp()));

        initOpponentAttributes(holder, latestMatch.getPlayerId());

        // Trial opponents all get the helper's shared trial avatar instead of a per-player lookup.
        fetchAvatar(latestMatch.getPlayerId(), holder.avatar, latestMatch.isTrial());

        // Reset on every bind because a recycled row may have been hidden by the default branch
        // below.
        holder.statsContainer.setVisibility(View.VISIBLE);
        // Match status: -1 loss, 0 tie, 1 win
        switch (latestMatch.getMatchStatus()) {
        case -1:
            holder.status.setText(R.string.loss);
            holder.status.setTextColor(context.getResources().getColor(R.color.cb_red));
            break;
        case 0:
            holder.status.setText(R.string.tie);
            holder.status.setTextColor(context.getResources().getColor(R.color.g50));
            break;
        case 1:
            holder.status.setText(R.string.win);
            holder.status.setTextColor(context.getResources().getColor(R.color.cb_lt_green));
            break;
        // Any status other than -1, 0 or 1 (for example 2) hides the whole stats container, so no
        // label is shown.
        default:
            holder.statsContainer.setVisibility(View.GONE);
            break;
        }

        return view;
    }

    private void initOpponentAttributes(ViewHolder holder, long opponentId) {
        // The star is shown only when the map holds TRUE for this id; INVISIBLE keeps the star's
        // space in the layout, so row alignment does not shift.
        if (this.friends.get(opponentId, Boolean.FALSE)) {
            holder.star.setVisibility(View.VISIBLE);
            holder.star.setImageResource(R.drawable.ic_star_friend);
        } else {
            holder.star.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The given list's elements are copied into the adapter's own list, so later changes to that
     * list do not reach the adapter until init is called again.
     */
    public void init(List<LatestMatch> objects, LongSparseArray<Boolean> friends) {
        this.friends = friends;
        synchronized (this.items) {
            this.items.clear();
            this.items.addAll(objects);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        CircleImageView avatar;
        TextView playerName;
        ImageView star;
        TextView date;
        TextView status;
        ImageView arrow;
        View statsContainer;
    }

    /**
     * Does not refresh the list by itself; the flag takes effect the next time getView binds a
     * row.
     */
    public void setBlockedList(boolean value) {
        isBlockedList = value;
    }

    protected void fetchAvatar(long playerId, CircleImageView image, boolean isOpponentTrial) {
        // A null image view returns before the avatar helper is asked for anything.
        if (image == null) {
            return;
        }
        updateImage(isOpponentTrial ? this.avatarHelper.getTrialAvatar() : this.avatarHelper.getAvatar(playerId), image);
    }

    protected void updateImage(Bitmap bitmap, CircleImageView image) {
        image.setImageBitmap(bitmap);
    }
}
