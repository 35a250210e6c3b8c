package com.oblalio.game;

import android.view.View;

/**
 * The title bar's back icon leaves the page like the back key.
 */
final class TitleBackClickListener implements View.OnClickListener {

	final GameVideoDetailActivity activity;

	TitleBackClickListener(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Same as the back key, so the activity's back handling applies to this icon too.
		activity.onBackPressed();
	}
}
