/*
 * Replaces a channel's stored banners on a background thread: the old ones for the channel id are
 * deleted before the new list is saved. Then ChannelMessageDao.deleteByChannelTypes is called with
 * the type list and MESSAGE_LIMIT.
 */
package com.oblalio.group.feed;

import android.content.Context;

import com.oblalio.channel.model.Channel;
import com.oblalio.message.channeldb.BannerStore;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.manager.MessageConstants;

import java.util.List;

/**
 * 保存banner消息
 * 
 *
 */
final class SaveBannerRunnable implements Runnable {

	final NewsLoadTask task;
	private final List banners;
	private final int type;
	private final Channel channel;
	private final Context context;

	SaveBannerRunnable(final NewsLoadTask task, Context context,
			Channel channel, List banners, int type) {
		this.task = task;
		this.context = context;
		this.channel = channel;
		this.banners = banners;
		this.type = type;
	}

	@Override
	public void run() {
		// Because deleting comes first, an empty banner list leaves the channel with none stored.
		BannerStore.deleteByChannelId(context, channel.getChannelId());
		BannerStore.saveBanners(context, banners);
		ChannelMessageDao.getInstance().deleteByChannelTypes(context,
				channel.getChannelId(), "1,2,3,6,9,10,11",
				MessageConstants.MESSAGE_LIMIT);
	}

}
