package com.oblalio.game;

import com.oblalio.message.common.VideoInfoCallback;

/**
 * The info header's play button starts the video.
 */
final class DetailInfoCallback implements VideoInfoCallback {

	final GameVideoDetailActivity activity;

	DetailInfoCallback(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPlayVideo() {
		// A manual start from the user's tap, as opposed to AutoPlayTask's delayed start.
		GameVideoDetailActivity.startManualPlayback(activity);
	}
}
