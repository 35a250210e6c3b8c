/*
 * Writes a batch of parsed message records to ChannelMessageDao on a background thread, passing 0,
 * MESSAGE_LIMIT and the load type along with the list.
 */
package com.oblalio.group.feed;

import android.content.Context;

import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.manager.MessageConstants;

import java.util.List;

/**
 * 保存消息线程类
 * 
 */
final class SaveNewsRunnable implements Runnable{

	final NewsLoadTask task;
	private final List news;
	private final int type;
	private final Context context;

	SaveNewsRunnable(final NewsLoadTask task, Context context, List news, int type)	{
		this.task = task;
		this.context = context;
		this.news = news;
		this.type = type;
	}

	@Override
	public void run() {
		ChannelMessageDao.saveBatch(context, news, 0, MessageConstants.MESSAGE_LIMIT, type);
	}

}
