/*
 * Passes the clicked view and true (like) to the activity's shared rate routine; the unlike button
 * passes false.
 */
package com.oblalio.game;

import android.view.View;

/**
 * Likes the video.
 */
final class LikeClickListener implements View.OnClickListener {

	final GameVideoDetailActivity activity;

	LikeClickListener(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		GameVideoDetailActivity.rateVideo(activity, v, true);
	}
}
