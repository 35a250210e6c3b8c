package com.oblalio.game.detail;

import com.oblalio.message.main.callback.PanelCallback;

/**
 * Runs the delayed auto-play; it plays only while the network is available.
 */
final class ReloadListener implements PanelCallback {
	final GameDetailActivity activity;
	
	ReloadListener(GameDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCallback() {
		GameDetailActivity.playVideoIfConnected(activity);
	}
}
