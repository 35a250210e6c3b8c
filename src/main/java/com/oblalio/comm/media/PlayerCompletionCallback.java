/*
 * Completion callback that hands its player to the static BaseVideoPlayer.onPanelDismissed when
 * onComplete fires.
 */
package com.oblalio.comm.media;

import com.oblalio.comm.callback.CompletionCallback;

final class PlayerCompletionCallback implements CompletionCallback {

	final BaseVideoPlayer player;

	PlayerCompletionCallback(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onComplete() {
		BaseVideoPlayer.onPanelDismissed(player);
	}
}
