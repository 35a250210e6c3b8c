/*
 * Receives the messages VideoCacheDownloadListener posts from the download manager and applies
 * them to the cache screen, which arrives as the handler's reference argument: progress goes into
 * running items and their visible rows, and any other known code reloads the whole list.
 */
package com.oblalio.video;

import android.os.Message;

import com.oblalio.comm.util.WeakReferenceHandler;
import com.oblalio.video.holder.VideoCacheHolder;
import com.oblalio.video.model.CacheItem;
import com.oblalio.video.model.DownloadTask;

import java.util.List;

/**
 * Applies cache download events on the UI thread: what 0 carries the running task's percent in
 * arg1, what 1 (started) and 2 (changed or finished) reload the list.
 */
final class VideoCacheHandler extends WeakReferenceHandler {

	static final int MSG_PROGRESS = 0;
	static final int MSG_STARTED = 1;
	static final int MSG_CHANGED = 2;

	final VideoCacheActivity activity;

	VideoCacheHandler(VideoCacheActivity activity, VideoCacheActivity reference) {
		super(reference);
		this.activity = activity;
	}

	@Override
	protected final void onMessage(Message msg, Object reference) {
		VideoCacheActivity cacheActivity = (VideoCacheActivity) reference;
		switch (msg.what) {
		case MSG_PROGRESS:
			// Every item with running status gets the same percent, since the message carries no
			// task id; a row is redrawn only when its holder is on screen, and the rest pick up
			// the value on their next bind.
			for (CacheItem item : (List<CacheItem>) cacheActivity.cachedItems) {
				if (item.getStatus() == DownloadTask.STATUS_RUNNING) {
					item.setProgress(msg.arg1);
					int position = VideoCacheActivity.findItemPosition(cacheActivity, item.getId());
					VideoCacheHolder holder = position < 0 ? null
							: VideoCacheActivity.findVisibleHolder(cacheActivity, position);
					if (holder != null) {
						holder.setProgress(item.getStatus(), msg.arg1);
					}
				}
			}
			break;
		case MSG_STARTED:
		case MSG_CHANGED:
			VideoCacheActivity.requestRefresh(cacheActivity, true);
			break;
		default:
			break;
		}
	}
}
