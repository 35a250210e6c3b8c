package com.oblalio.game;

import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.video.header.VideoHeaderCallback;

/**
 * The info header asks for another video, or tells that the player shows or hides.
 */
final class DetailHeaderCallback implements VideoHeaderCallback {

	final GameVideoDetailActivity activity;

	DetailHeaderCallback(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPlayerHidden() {
		// The barrage is visible only while the player is; hiding the player hides it.
		activity.setBarrageVisible(false);
	}

	@Override
	public final void onPlayVideo(GameVideoItem item) {
		// A video picked in the header becomes the page's video.
		GameVideoDetailActivity.switchToItem(activity, item);
	}

	@Override
	public final void onPlayerShown() {
		activity.setBarrageVisible(true);
	}
}
