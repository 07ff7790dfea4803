/*
 * Backs a list of achievements: setItems swaps in the list and refreshes, and getView inflates or
 * reuses a row, caching its child views in a ViewHolder kept as the row's tag. Each row is styled
 * as earned or not earned by comparing completion with target, which picks the text colours, the
 * progress label and either the normal or the gray image loaded from assets. The context field
 * must be set before the first getView, because inflation, string formatting and colour lookups
 * all read it.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.ui.UiUtils;
import com.lorremex.crossboss.entity.Achievement;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AchievementAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * setItems replaces this reference with the caller's list rather than copying it, so later
	 * changes to that list appear only after another notify.
	 */
	protected List<Achievement> mItems = new ArrayList<Achievement>();

	public AchievementAdapter() {
	}

	public void setItems(List<Achievement> achievements) {
		this.mItems = achievements;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Achievement getItem(int position) {
		if (position >= 0 && position < mItems.size()) {
			return mItems.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return mItems.get(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_achievement_item, parent, false);
			holder = new ViewHolder();
			view.setTag(holder);
			holder.root = (RelativeLayout) view.findViewById(R.id.root_relative);
			holder.completion = (TextView) view.findViewById(R.id.completion);
			holder.image = (CircleImageView) view.findViewById(R.id.achievement_logo);
			holder.title = (TextView) view.findViewById(R.id.achievement_name);
			holder.points = (TextView) view.findViewById(R.id.points);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Achievement achievement = getItem(position);
		holder.title.setText(achievement.getTitle());
		// Cleared first because a recycled row still holds the previous achievement's image, and
		// both load calls below are skipped when no image name is set.
		holder.image.setImageDrawable(null);
		// Earned means completion has reached target and is nonzero. For example, completion 3
		// with target 3 is earned, but completion 0 with target 0 stays unearned.
		if (achievement.getCompletion() >= achievement.getTarget() && achievement.getCompletion() != 0) {
			// A one-step goal hides the counter, so a 1/1 achievement shows only its title and
			// points.
			holder.completion.setVisibility(achievement.getTarget() == 1 ? View.GONE : View.VISIBLE);
			holder.completion.setText(context.getString(R.string.achievement_points, achievement.getCompletion(), achievement.getTarget()));
			holder.points.setTextColor(context.getResources().getColor(R.color.g50));
			holder.title.setTextColor(context.getResources().getColor(R.color.g50));
			if (achievement.getImage() != null && !achievement.getImage().isEmpty()) {
				UiUtils.loadImageFromAssets(context, holder.image, achievement.getImage());
			}
		} else {
			// In progress, completion 2 with target 5 shows "2 / 5". A completion of 0, or a
			// target of 1, gives an empty label, which the next line also hides.
			holder.completion.setText(achievement.getCompletion() > 0 && achievement.getTarget() != 1 ? achievement.getCompletion() + " / " + achievement.getTarget() : "");
			holder.completion.setVisibility(achievement.getCompletion() > 0 && achievement.getTarget() != 1 ? View.VISIBLE : View.GONE);
			holder.points.setTextColor(context.getResources().getColor(R.color.g50_disabled));
			holder.title.setTextColor(context.getResources().getColor(R.color.g50_disabled));
			if (achievement.getImage() != null && !achievement.getImage().isEmpty()) {
				UiUtils.loadImageFromAssets(context, holder.image, achievement.getGrayImage());
			}
		}
		holder.points.setText(context.getString(R.string.s_p, String.valueOf(achievement.getPoints())));
		return view;
	}

	static class ViewHolder {
		RelativeLayout root;
		CircleImageView image;

		TextView title;
		TextView points;
		TextView completion;
	}

}
