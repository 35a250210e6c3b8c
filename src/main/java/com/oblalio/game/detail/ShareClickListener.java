/*
 * Click listener that starts sharing the current game; nothing happens before gameInfo is loaded.
 */
package com.oblalio.game.detail;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
	final GameDetailActivity activity;
	ShareClickListener(GameDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	final public void onClick(View v) {
		activity.share();
	}
}
