package com.oblalio.comm.media;

import com.oblalio.comm.barrage.controller.BarrageCallback;

/**
 * Starts the barrage once it has its first items, at the video's current position.
 */
final class PlayerBarrageCallback implements BarrageCallback {

	final BaseVideoPlayer player;

	PlayerBarrageCallback(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void prepared() {
		if (player.danmakuView != null) {
			player.danmakuView.start();
			player.danmakuView.seekTo(player.playPosition);
		}
	}
}
