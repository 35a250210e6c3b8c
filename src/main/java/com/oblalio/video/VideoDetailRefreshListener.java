package com.oblalio.video;

import com.oblalio.message.main.callback.PanelCallback;

final class VideoDetailRefreshListener implements PanelCallback {

	final VideoDetailActivity activity;

	VideoDetailRefreshListener(VideoDetailActivity paramVideoDetailActivity) {
		this.activity = paramVideoDetailActivity;
	}

	@Override
	public final void onRefresh() {
		// A pull to refresh reloads only the comments.
		this.activity.refreshComments();
	}
}
