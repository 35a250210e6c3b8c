package com.oblalio.game;

import android.view.View;

/**
 * The back button over the player leaves the page like the back key.
 */
final class BackButtonClickListener implements View.OnClickListener {

	final GameVideoDetailActivity activity;

	BackButtonClickListener(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Goes through onBackPressed so the activity's own back handling also applies here.
		activity.onBackPressed();
	}
}
