package com.oblalio.video;

import com.oblalio.library.callback.DownloadListener;

/**
 * Hands the cache manager's events, which may come from any thread, to the screen's handler.
 */
final class VideoCacheDownloadListener implements DownloadListener {

	final VideoCacheActivity activity;

	VideoCacheDownloadListener(VideoCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		// Only the what code crosses threads. The handler does the work on the UI thread.
		activity.handler.sendEmptyMessage(VideoCacheHandler.MSG_STARTED);
	}

	@Override
	public final void onProgress(long completed, long total) {
		// A total of 0 or less sends nothing, which also avoids a division by zero. 512 of 2048
		// bytes sends 25.
		if (total > 0) {
			activity.handler.obtainMessage(VideoCacheHandler.MSG_PROGRESS, (int) (completed * 100 / total), 0)
					.sendToTarget();
		}
	}

	@Override
	public final void update() {
		activity.handler.sendEmptyMessage(VideoCacheHandler.MSG_CHANGED);
	}
}
