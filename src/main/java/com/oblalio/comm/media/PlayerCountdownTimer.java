/*
 * TimerTask that posts a PlayerCountdownTick to the UI thread on each run when the player's
 * context is an Activity; otherwise that run does nothing.
 */
package com.oblalio.comm.media;

import android.app.Activity;

import java.util.TimerTask;

final class PlayerCountdownTimer extends TimerTask {

	final WemeVideoPlayer player;

	PlayerCountdownTimer(WemeVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (player.getContext() != null && player.getContext() instanceof Activity) {
			((Activity) player.getContext()).runOnUiThread(new PlayerCountdownTick(this));
		}
	}
}
