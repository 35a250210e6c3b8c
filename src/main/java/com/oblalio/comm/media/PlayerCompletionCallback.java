package com.oblalio.comm.media;

import com.oblalio.message.main.callback.PanelCallback;

final class PlayerCompletionCallback implements PanelCallback {

	final BaseVideoPlayer player;

	PlayerCompletionCallback(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onDismiss() {
		// Delegates the dismissal handling to a static method of BaseVideoPlayer.
		BaseVideoPlayer.onPanelDismissed(player);
	}
}
