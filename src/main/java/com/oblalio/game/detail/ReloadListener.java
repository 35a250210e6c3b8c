/*
 * Completion callback that showGameDetail schedules for auto-play; it starts the video only when a
 * network is present.
 */
package com.oblalio.game.detail;

import com.oblalio.comm.callback.CompletionCallback;

final class ReloadListener implements CompletionCallback {
	final GameDetailActivity activity;
	
	ReloadListener(GameDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onComplete() {
		GameDetailActivity.playVideoIfConnected(activity);
	}
}
