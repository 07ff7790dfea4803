/*
 * Shows chat messages on two sides. Each row carries a left and a right text view, and getView
 * shows only the left one for an opponent's message and only the right one otherwise. addItem
 * appends a single message and setItems replaces the whole list, and each refreshes the view. No
 * row is clickable, because every item reports itself disabled.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.entity.ChatItem;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {
	
	protected Context context;

	ArrayList<ChatItem> items = new ArrayList<ChatItem>();

	public ChatAdapter() {}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ChatItem getItem(int position) {
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row without a holder tag is handled like a missing row and inflated fresh.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item, parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
		}
		// Both views are looked up on every call, so the holder is filled for new and reused rows
		// alike.
		holder.lmessage = (TextView) convertView.findViewById(R.id.lchat);
		holder.rmessage = (TextView) convertView.findViewById(R.id.rchat);
		ChatItem item = getItem(position);

		// Both visibilities are set on every bind, because a reused row may still show the other
		// side.
		holder.rmessage.setVisibility(item.isOpponent() ? View.GONE : View.VISIBLE);
		holder.lmessage.setVisibility(item.isOpponent() ? View.VISIBLE : View.GONE);

		TextView message = item.isOpponent() ? holder.lmessage : holder.rmessage;
		message.setText(item.getText());

		return convertView;
	}

	public void addItem(ChatItem item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void setItems(ArrayList<ChatItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView lmessage;
		TextView rmessage;
	}
}
