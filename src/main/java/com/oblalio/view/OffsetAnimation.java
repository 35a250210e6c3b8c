/*
 * Drives the layout's offset progress directly with the interpolated time, so it rises from 0 to
 * 1.
 */
package com.oblalio.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class OffsetAnimation extends Animation {
	final SwipeRefreshLayout layout;

	OffsetAnimation(SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	public final void applyTransformation(float interpolatedTime, Transformation transformation) {
		SwipeRefreshLayout.setOffsetProgress(this.layout, interpolatedTime);
	}
}
