/*
 * Adapts a list of ReplyMessage items to topic-card rows, reusing each row's MessageCardHolder
 * through the view tag. Every row gets a click listener that opens its message's topic. Both the
 * constructor and setItems replace a null list with an empty one, so getCount never sees null.
 */
package com.oblalio.group.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.channel.model.Channel;
import com.oblalio.group.dd.R;
import com.oblalio.message.model.ReplyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the news tab: each item is a ReplyMessage drawn as a topic card; a tap opens the topic.
 */
final class NewsAdapter extends BaseAdapter {
	final Context context;
	final Channel channel;
	private List items;

	NewsAdapter(Context context, List items, Channel channel) {
		this.context = context;
		this.items = items == null ? new ArrayList() : items;
		this.channel = channel;
	}

	List getItems() {
		return items;
	}

	void setItems(List items) {
		this.items = items == null ? new ArrayList() : items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not follow items when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageCardHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_topic_list_item, parent, false);
			holder = new MessageCardHolder(context, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MessageCardHolder) convertView.getTag();
		}
		ReplyMessage message = (ReplyMessage) items.get(position);
		holder.disableShowType();
		holder.bind(message, null, channel, false, 1);
		// A new listener is set on every bind, so a recycled row opens the message it shows now,
		// not the one it showed before.
		convertView.setOnClickListener(new NewsClickListener(this, message));
		return convertView;
	}
}
