package com.oblalio.game;

import com.oblalio.comm.media.PlayerCallbackAdapter;
import com.oblalio.game.data.model.GameVideoItem;

import java.util.ArrayList;

/**
 * The player's events: a started video starts its barrage and shows the barrage input, a finished
 * one hides it, and the next video of the playlist opens as the page's video.
 */
final class DetailPlayerListener extends PlayerCallbackAdapter {

	final GameVideoDetailActivity activity;

	DetailPlayerListener(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(int position, boolean fromBeginning) {
		// The barrage is set up only once the player is prepared, and only then shown.
		activity.videoPlaying = true;
		activity.videoPlayer.initBarrage();
		activity.setBarrageVisible(true);
	}

	@Override
	public void onAutoComplete(String url, Object... args) {
		// videoPlaying stays true until playback completes.
		activity.videoPlaying = false;
		activity.setBarrageVisible(false);
	}

	@Override
	public void onPlayNext(GameVideoItem item, ArrayList playlist) {
		// Only the playlist's first entry is opened; a null or empty playlist leaves the page
		// unchanged.
		if (playlist != null && !playlist.isEmpty()) {
			GameVideoDetailActivity.switchToItem(activity, (GameVideoItem) playlist.get(0));
		}
	}

	@Override
	public void onBackClick(String url, Object... args) {
		activity.onBackPressed();
	}
}
