/*
 * Fades the refresh progress drawable's alpha linearly between the start and end values given at
 * construction.
 */
package com.oblalio.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ProgressAlphaAnimation extends Animation {
	final SwipeRefreshLayout layout;
	private final int startAlpha;
	private final int endAlpha;

	ProgressAlphaAnimation(SwipeRefreshLayout layout, int startAlpha, int endAlpha) {
		this.layout = layout;
		this.startAlpha = startAlpha;
		this.endAlpha = endAlpha;
	}

	public final void applyTransformation(float interpolatedTime, Transformation transformation) {
		// The result is truncated to int: fading from 76 to 255, time 0.5 gives 165.
		this.layout.progressDrawable.setAlpha((int)(this.startAlpha + (this.endAlpha - this.startAlpha) * interpolatedTime));
	}
}
