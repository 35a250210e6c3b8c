/*
 * Turns a mixed list into popup rows that use the topic-manager row layout. ChannelMenuItem
 * entries show their label, and any other item shows its string form.
 */
package com.oblalio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalio.comm.model.ChannelMenuItem;
import com.oblalio.group.dd.R;

import java.util.List;

/**
 * Rows of a ToastDialogs popup menu: channel menu entries show their label, other items their
 * text.
 */
final class PopupMenuAdapter extends BaseAdapter {
	final ToastDialogs owner;
	private final LayoutInflater inflater;
	private final List items;

	PopupMenuAdapter(ToastDialogs owner, Context context, List items) {
		this.owner = owner;
		// The inflater is taken from the given context once and used for every row.
		this.inflater = LayoutInflater.from(context);
		this.items = items;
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
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row, and inflates a new one without attaching it to parent only when
		// none is given.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.manager_topic_lv_item, parent, false);
		}
		Object item = items.get(position);
		TextView contentText = (TextView) convertView.findViewById(R.id.cgld_lv_item_content_tv);
		// The text is shown and the progress view hidden on every bind, so a reused row always
		// starts from the same state.
		contentText.setVisibility(View.VISIBLE);
		// Other items, including null, show String.valueOf of the item.
		contentText.setText(item instanceof ChannelMenuItem ? ((ChannelMenuItem) item).getLabel() : String.valueOf(item));
		convertView.findViewById(R.id.cgld_lv_item_prg).setVisibility(View.GONE);
		return convertView;
	}
}
