/*
 * Adapts a list of ChatMessageItem objects to a list view and draws each row through a reused
 * MessageCardHolder. For every row it takes the item's ReplyMessage, finds the Channel for its
 * channel id and binds both to the holder. ChannelInfoDao is queried only on a cache miss. Results
 * stay in channelCache for the adapter's lifetime, though a null result is stored and then looked
 * up again on the next miss.
 */
package com.oblalio.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.group.feed.MessageCardHolder;
import com.oblalio.message.model.AdInfo;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.model.ReplyMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GroupTopicAdapter extends BaseAdapter {
	private Context context;

	private List items;

	private Map channelCache = null;

	public GroupTopicAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		channelCache = new HashMap();
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, and getItemAt likewise returns null when the list is null.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	public final ChatMessageItem getItemAt(int position) {
		return items == null ? null : (ChatMessageItem) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		// AdInfo items get view type 1 and all other items type 0, matching the two types declared
		// below. A null item throws here.
		return getItemAt(position).getClass() == AdInfo.class ? 1 : 0;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		MessageCardHolder vh;
		// Both view types inflate the same layout and holder, so the type only keeps recycled
		// views apart.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_topic_list_item, parent, false);
			vh = new MessageCardHolder(context, convertView);
			convertView.setTag(vh);
		} else
			vh = (MessageCardHolder) convertView.getTag();

		ReplyMessage info = getItemAt(position).getMessage();
		String cid = info.getChannelId();

		// The cache is keyed by channel id. For example, 20 rows drawn from 3 channels cost 3 DAO
		// lookups instead of 20.
		Channel channelInfo = (Channel) channelCache.get(cid);
		if (channelInfo == null) {
			channelInfo = ChannelInfoDao.getChannelWithRelation(context, cid,
					UserInfo.getCurrentUserId(context));
			channelCache.put(cid, channelInfo);
		}

		vh.bind(info, null, channelInfo, true, 1);

		return convertView;
	}
}
