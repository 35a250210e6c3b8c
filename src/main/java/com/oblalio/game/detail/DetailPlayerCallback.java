package com.oblalio.game.detail;

import com.oblalio.comm.media.PlayerCallbackAdapter;
import com.oblalio.game.data.model.GameVideoItem;

import java.util.ArrayList;

/**
 * The header player's events: a started video starts its barrage and switches the page to video
 * mode, the next video of the playlist moves currentVideoIndex on and plays it, and the player's
 * back button leaves the page.
 */
final class DetailPlayerCallback extends PlayerCallbackAdapter {

	final GameDetailActivity activity;

	DetailPlayerCallback(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(int position, boolean fromBeginning) {
		activity.videoPlayer.initBarrage();
		GameDetailActivity.switchVideoMode(activity, true);
	}

	@Override
	public void onPlayNext(GameVideoItem item, ArrayList playlist) {
		// Stops at the last video: with 5 videos and index 4, 4 + 1 < 5 fails and nothing plays.
		if (activity.gameInfo != null && activity.gameInfo.getVideoList() != null
				&& activity.currentVideoIndex + 1 < activity.gameInfo.getVideoList().size()) {
			// The index is raised before refreshVideo and playback.
			activity.currentVideoIndex++;
			activity.refreshVideo();
			GameDetailActivity.playVideoDirectly(activity);
		}
	}

	@Override
	public void onBackClick(String url, Object... args) {
		activity.onBackPressed();
	}
}
