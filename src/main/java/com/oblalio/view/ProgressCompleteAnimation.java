/*
 * Shrinks the offset progress from startingScale to zero while passing the same time on to scale
 * progress.
 */
package com.oblalio.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ProgressCompleteAnimation extends Animation {
	final SwipeRefreshLayout layout;

	ProgressCompleteAnimation(SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	public final void applyTransformation(float interpolatedTime, Transformation transformation) {
		// With startingScale 0.8 and time 0.25, this gives 0.8 - 0.2 = 0.6.
		float offsetProgress = this.layout.startingScale + -this.layout.startingScale * interpolatedTime;
		SwipeRefreshLayout.setOffsetProgress(this.layout, offsetProgress);
		SwipeRefreshLayout.setScaleProgress(this.layout, interpolatedTime);
	}
}
