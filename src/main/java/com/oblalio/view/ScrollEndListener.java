/*
 * When an animation ends, resets the swipe layout's animation state unless scaleMode is on; start
 * and repeat events are ignored.
 */
package com.oblalio.view;

import android.view.animation.Animation;

final class ScrollEndListener implements Animation.AnimationListener {
	final SwipeRefreshLayout layout;

	ScrollEndListener(SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	public final void onAnimationStart(Animation animation) {
	}

	public final void onAnimationEnd(Animation animation) {
		if (!this.layout.scaleMode) {
			SwipeRefreshLayout.resetAnimationState(this.layout);
		}

	}

	public final void onAnimationRepeat(Animation animation) {
	}
}
