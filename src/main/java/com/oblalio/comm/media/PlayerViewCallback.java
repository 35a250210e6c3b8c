/*
 * Reply action callback for a video player; only confirmation has an effect, through the player's
 * startPlay().
 */
package com.oblalio.comm.media;

import com.oblalio.view.ReplyActionCallback;

final class PlayerViewCallback implements ReplyActionCallback {

	final BaseVideoPlayer player;

	PlayerViewCallback(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onConfirm() {
		// Confirming resumes playback. Cancel does nothing.
		player.startPlay();
	}

	@Override
	public final void onCancel() {

	}
}
