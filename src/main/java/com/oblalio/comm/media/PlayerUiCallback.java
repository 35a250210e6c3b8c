package com.oblalio.comm.media;

import com.oblalio.message.main.callback.PanelCallback;

final class PlayerUiCallback implements PanelCallback {

	final WemeVideoPlayer player;

	PlayerUiCallback(WemeVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onDismiss() {
		// Hides the reply panel on dismiss. Nothing happens if no panel exists.
		if (player.replyPanel != null) {
			player.replyPanel.hide();
		}
	}
}
