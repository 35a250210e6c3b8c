package com.oblalio.comm.media;

import com.oblalio.comm.callback.CompletionCallback;

/**
 * Shortly after the video ends, rewinds the barrage to the start, ready for a replay.
 */
final class CompletionTask implements CompletionCallback {

	final WemeVideoPlayer player;

	CompletionTask(WemeVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onComplete() {
		// Without a barrage view there is nothing to rewind.
		if (player.danmakuView != null) {
			// Rewinds then pauses, so the barrage waits at 0 for a replay.
			player.danmakuView.seekTo(0L);
			player.pauseBarrage();
		}
	}
}
