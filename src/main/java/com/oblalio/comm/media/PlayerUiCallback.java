/*
 * On completion, hides the WemeVideoPlayer's reply panel, and does nothing when the panel is null.
 */
package com.oblalio.comm.media;

import com.oblalio.comm.callback.CompletionCallback;

final class PlayerUiCallback implements CompletionCallback {

	final WemeVideoPlayer player;

	PlayerUiCallback(WemeVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onComplete() {
		if (player.replyPanel != null) {
			player.replyPanel.hide();
		}
	}
}
