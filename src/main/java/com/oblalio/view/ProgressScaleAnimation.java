/*
 * Feeds the interpolated time straight to the layout's scale progress, from 0 at the start to 1 at
 * the end.
 */
package com.oblalio.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ProgressScaleAnimation extends Animation{
	final SwipeRefreshLayout layout;

	ProgressScaleAnimation(SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	public final void applyTransformation(float interpolatedTime, Transformation transformation) {
		SwipeRefreshLayout.setScaleProgress(this.layout, interpolatedTime);
	}
}
