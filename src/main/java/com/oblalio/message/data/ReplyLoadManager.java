/*
 * A lazily created, process-wide singleton that records, per channel id, the wall-clock
 * milliseconds of the most recent failed reply load. Each new failure for a channel overwrites its
 * earlier time.
 */
package com.oblalio.message.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * When a reply page of a channel last failed to load.
 */
public final class ReplyLoadManager {

	private static ReplyLoadManager instance;

	private final Map<String, Long> failedAt = new HashMap<String, Long>();

	private ReplyLoadManager() {
	}

	public static synchronized ReplyLoadManager getInstance() {
		if (instance == null) {
			instance = new ReplyLoadManager();
		}
		return instance;
	}

	public synchronized void onLoadFailed(Context context, String channelId) {
		failedAt.put(channelId, Long.valueOf(System.currentTimeMillis()));
	}
}
