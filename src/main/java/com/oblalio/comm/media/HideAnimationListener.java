/*
 * Calls player.hideControlLayout2 when the animation ends; start and repeat do nothing.
 */
package com.oblalio.comm.media;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the controls once their slide-out has run.
 */
final class HideAnimationListener implements Animation.AnimationListener {

	final BaseVideoPlayer player;

	HideAnimationListener(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Hiding at the end, not the start, keeps the controls visible while they slide out.
		player.hideControlLayout2();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
