/*
 * Feeds a list of items to a menu list. It reuses the topic-manager row layout and shows each
 * item's text with the row's progress view hidden.
 */
package com.oblalio.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalio.group.dd.R;

import java.util.List;

/**
 * One row per label of a ToastDialogs menu dialog.
 */
final class MenuAdapter extends BaseAdapter {
	final ToastDialogs owner;
	private final List items;
	private final LayoutInflater inflater;

	MenuAdapter(ToastDialogs owner, List items, LayoutInflater inflater) {
		this.owner = owner;
		this.items = items;
		this.inflater = inflater;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so an id changes if the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent without attaching it lets the row take the list's layout
			// params.
			convertView = inflater.inflate(R.layout.manager_topic_lv_item, parent, false);
		}
		TextView contentText = (TextView) convertView.findViewById(R.id.cgld_lv_item_content_tv);
		// Both visibilities are set on every bind so that a reused row never keeps an earlier
		// state.
		contentText.setVisibility(View.VISIBLE);
		// A null item shows as "null".
		contentText.setText(String.valueOf(items.get(position)));
		convertView.findViewById(R.id.cgld_lv_item_prg).setVisibility(View.GONE);
		return convertView;
	}
}
