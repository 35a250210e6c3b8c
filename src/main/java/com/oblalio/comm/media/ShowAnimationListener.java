package com.oblalio.comm.media;

import android.view.animation.Animation;

/**
 * Shows the controls as their slide-in starts and, while playing, schedules their hiding.
 */
final class ShowAnimationListener implements Animation.AnimationListener {

	final BaseVideoPlayer player;

	ShowAnimationListener(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// Shown at the start so the controls stay visible while they slide in.
		player.showControlLayout();
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Only state 2 schedules the hide; in other states the controls stay up.
		if (player.state == 2) {
			player.startHideControlTask();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
