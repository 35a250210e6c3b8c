/*
 * Runs on a background executor and hands the raw response text of a feed load, with the context
 * it was given, to MessageParser.saveUsers.
 */
package com.oblalio.group.feed;

import android.content.Context;

import com.oblalio.message.callback.MessageParser;

/**
 * 群组消息缓存
 * 
 * 
 */
final class CacheNewsRunnable implements Runnable {

	final NewsLoadTask task;
	private final String json;
	private final Context context;

	CacheNewsRunnable(final NewsLoadTask task, Context context, String json) {
		this.task = task;
		this.context = context;
		this.json = json;
	}

	@Override
	public void run() {
		MessageParser.saveUsers(context, json);
	}

}
