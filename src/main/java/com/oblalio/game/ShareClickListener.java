/*
 * Share button handler; the clicked view is ignored and the activity's shareVideo does the work.
 */
package com.oblalio.game;

import android.view.View;

/**
 * Shares the video.
 */
final class ShareClickListener implements View.OnClickListener {

	final GameVideoDetailActivity activity;

	ShareClickListener(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.shareVideo();
	}
}
