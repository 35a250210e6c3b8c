package com.oblalio.comm.media;

import com.oblalio.view.ReplyActionCallback;

/**
 * The "keep playing" question off Wi-Fi: play on confirm, stay put on cancel.
 */
final class PlayContinueCallback implements ReplyActionCallback {

	final BaseVideoPlayer player;

	PlayContinueCallback(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onConfirm() {
		player.startPlay();
	}

	/**
	 * Declining leaves the player exactly as it is; no state changes.
	 */
	@Override
	public final void onCancel() {
	}
}
