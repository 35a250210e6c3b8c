/*
 * Click listener for the in-page back button; it hands the press to
 * GameDetailActivity.onBackPressed unchanged.
 */
package com.oblalio.game.detail;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final GameDetailActivity activity;
	
	BackButtonListener(GameDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	final public void onClick(View v) {
		activity.onBackPressed();
	}
}
