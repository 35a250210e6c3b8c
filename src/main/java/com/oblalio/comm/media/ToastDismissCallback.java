package com.oblalio.comm.media;

import com.oblalio.comm.callback.CompletionCallback;

/**
 * Removes the player's in-video toast when its time is up.
 */
final class ToastDismissCallback implements CompletionCallback {

	final BaseVideoPlayer player;

	ToastDismissCallback(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onComplete() {
		player.toastLayout.removeAllViews();
	}
}
