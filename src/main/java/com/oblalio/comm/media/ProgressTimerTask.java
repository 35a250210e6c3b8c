/*
 * TimerTask that posts a MediaReleaseTask to the UI thread on each run when the player's context
 * is an Activity, and does nothing otherwise.
 */
package com.oblalio.comm.media;

import android.app.Activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

	final BaseVideoPlayer lItem;

	ProgressTimerTask(BaseVideoPlayer player) {
		lItem = player;
	}

	@Override
	public final void run() {
		if (lItem.getContext() != null && lItem.getContext() instanceof Activity) {
			((Activity) lItem.getContext()).runOnUiThread(new MediaReleaseTask(this));
		}
	}
}
