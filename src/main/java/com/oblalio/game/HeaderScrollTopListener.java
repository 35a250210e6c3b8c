package com.oblalio.game;

import android.view.View;

/**
 * A tap on the title bar scrolls the page back to the top.
 */
final class HeaderScrollTopListener implements View.OnClickListener {

	final GameVideoDetailActivity activity;

	HeaderScrollTopListener(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Selecting position 0 jumps straight to the top, without a smooth scroll.
		activity.detailListView.setSelection(0);
	}
}
