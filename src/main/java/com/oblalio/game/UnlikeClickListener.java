/*
 * Passes the clicked view and false to the shared rate routine, which the like button calls with
 * true.
 */
package com.oblalio.game;

import android.view.View;

/**
 * Steps on the video.
 */
final class UnlikeClickListener implements View.OnClickListener {

	final GameVideoDetailActivity activity;

	UnlikeClickListener(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		GameVideoDetailActivity.rateVideo(activity, v, false);
	}
}
