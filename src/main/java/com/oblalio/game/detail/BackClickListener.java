/*
 * Click listener for the title bar's back icon; it delegates to onBackPressed, which ignores
 * presses during playback.
 */
package com.oblalio.game.detail;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final GameDetailActivity activity;
	
	BackClickListener(GameDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	final public void onClick(View v) {
		activity.onBackPressed();
	}
}
