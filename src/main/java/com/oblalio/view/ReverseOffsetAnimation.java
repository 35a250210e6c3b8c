/*
 * Runs the layout's offset progress backwards, from 1 at the start to 0 at the end of the
 * animation.
 */
package com.oblalio.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ReverseOffsetAnimation extends Animation {
	final SwipeRefreshLayout layout;

	ReverseOffsetAnimation(SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	public final void applyTransformation(float interpolatedTime, Transformation transformation) {
		SwipeRefreshLayout.setOffsetProgress(this.layout, 1.0F - interpolatedTime);
	}
}
