/*
 * A completion callback that holds the activity and, when fired, starts its automatic playback
 * through the static helper.
 */
package com.oblalio.game;

import com.oblalio.comm.callback.CompletionCallback;

/**
 * The delayed start of auto-play.
 */
final class AutoPlayTask implements CompletionCallback {

	final GameVideoDetailActivity activity;

	AutoPlayTask(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		GameVideoDetailActivity.autoStartPlayback(activity);
	}
}
