/*
 * Feeds a channel's post list and chooses among three row layouts per item: an event row for
 * AdInfo items, a feed row for messages of type 3009, and a message card for the rest. getView
 * inflates a layout with its holder the first time and reuses the holder stored in the view's tag
 * after that. It then binds the item with the labels, channel and mode the adapter holds.
 */
package com.oblalio.group.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.channel.model.Channel;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.group.dd.R;
import com.oblalio.message.model.AdInfo;
import com.oblalio.message.model.ChatMessageItem;

import java.util.List;

/**
 * 频道帖子列表Adapter
 * 
 */
public final class TopicAdapter extends BaseAdapter {

	private List messages;
	private String[] labels;
	private Channel channel;
	private int mode;

	private Context context;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public TopicAdapter(Context context, List messages, String[] labels, Channel channel, int mode) {
		this.context = context;
		this.messages = messages;
		this.labels = labels;
		this.channel = channel;
		this.mode = mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	public ChatMessageItem getMessage(int position) {
		return messages == null ? null : (ChatMessageItem) messages.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Compares the exact class, so a subclass of AdInfo falls to the message branches; any
		// item that is not an AdInfo is assumed to carry a message.
		return getMessage(position).getClass() == AdInfo.class ? 1
				: getMessage(position).getMessage().getMessageType() == 3009 ? 2 : 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three values getItemViewType returns, 0 to 2.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		long start = System.currentTimeMillis();
		int type = getItemViewType(position);
		MessageCardHolder cardHolder = null;
		EventItemHolder eventHolder = null;
		FeedViewHolder feedViewHolder = null;

		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(context).inflate(R.layout.group_topic_list_item,	parentView, false);
				cardHolder = new MessageCardHolder(context, convertView);
				convertView.setTag(cardHolder);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(R.layout.group_topic_list_events_item_view,	parentView, false);
				eventHolder = new EventItemHolder(context, convertView);
				convertView.setTag(eventHolder);
				break;
			case 2:
				convertView = LayoutInflater.from(context).inflate(R.layout.topic_feed_data_item_layout, parentView, false);
				feedViewHolder = new FeedViewHolder(context, convertView);
				convertView.setTag(feedViewHolder);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				cardHolder = (MessageCardHolder) convertView.getTag();
				break;
			case 1:
				eventHolder = (EventItemHolder) convertView.getTag();
				break;
			case 2:
				feedViewHolder = (FeedViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case 0:
			cardHolder.disableShowType();
			cardHolder.bind(getMessage(position).getMessage(),	labels, channel, false, mode);
			break;
		case 1:
			AdInfo ad = (AdInfo) getMessage(position);
			// For items Ad, Ad, Msg, position 0 binds with false because the next row is an ad,
			// and position 1 binds with true because a message follows; a trailing ad also gets
			// false.
			if (position + 1 < getCount() && getItemViewType(position + 1) != 1) {
				eventHolder.bind(ad, true, EventItemHolder.DEFAULT_FLAGS);
			} else {
				eventHolder.bind(ad, false, EventItemHolder.DEFAULT_FLAGS);
			}
			break;
		case 2:
			feedViewHolder.bind(getMessage(position).getMessage());
		default:
			break;
		}
		long end = System.currentTimeMillis();
		// Logs how long each getView call took, along with the row type.
		AppLog2.info("TopicAdapter getView spend time: "+ (end-start)+"  type: "+type);
		return convertView;
	}
}
