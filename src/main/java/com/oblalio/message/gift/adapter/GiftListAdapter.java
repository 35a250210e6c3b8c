/*
 * Adapts a list of gifts for a list view. It keeps the very list it is given rather than a copy,
 * so rows follow changes made to that list once notifyDataSetChanged is called.
 */
package com.oblalio.message.gift.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.group.dd.R;
import com.oblalio.message.model.ReplyMessage;

import java.util.List;

/**
 * 礼包列表: 每行一个礼包 (ReplyMessage), 点击打开详情, 按钮领取
 */
public final class GiftListAdapter extends BaseAdapter {

	final Activity activity;

	private final List gifts;

	public GiftListAdapter(Activity activity, List gifts) {
		this.activity = activity;
		this.gifts = gifts;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return gifts == null ? 0 : gifts.size();
	}

	@Override
	public ReplyMessage getItem(int position) {
		return (ReplyMessage) gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftItemHolder holder;
		// A new row view gets its holder stored as the tag; a recycled view reuses that holder and
		// is only rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.gift_list_item, parent, false);
			holder = new GiftItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GiftItemHolder) convertView.getTag();
		}
		holder.bind(getItem(position), position);
		return convertView;
	}
}
