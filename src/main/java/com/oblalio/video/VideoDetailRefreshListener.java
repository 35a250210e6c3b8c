/*
 * When the awaited work completes, refreshes the activity's comment fragment; nothing happens
 * while that fragment is null.
 */
package com.oblalio.video;

import com.oblalio.comm.callback.CompletionCallback;

final class VideoDetailRefreshListener implements CompletionCallback {

	final VideoDetailActivity activity;

	VideoDetailRefreshListener(VideoDetailActivity paramVideoDetailActivity) {
		this.activity = paramVideoDetailActivity;
	}

	@Override
	public final void onComplete() {
		if (this.activity.commentFragment != null)
			this.activity.commentFragment.refresh();
	}
}
