/*
 * Receives the game header's play request and starts the activity's video with play type 2, with
 * no network check.
 */
package com.oblalio.game.detail;

import com.oblalio.game.download2.HeaderActionListener;

final class HeaderActionListenerImpl implements HeaderActionListener {
	final GameDetailActivity activity;
	
	HeaderActionListenerImpl(GameDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPlayVideo() {
		GameDetailActivity.playVideoDirectly(activity);
	}
}
