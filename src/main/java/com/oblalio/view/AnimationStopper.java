/*
 * Clears the halo's running animation and sets it INVISIBLE rather than GONE, so the layout around
 * it keeps its size.
 */
package com.oblalio.view;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

/**
 * Ends the blink of the level-up halo.
 */
final class AnimationStopper implements Runnable {
	private final ImageView alphaView;

	AnimationStopper(ImageView alphaView, Dialog dialog, View root) {
		this.alphaView = alphaView;
	}

	@Override
	public final void run() {
		alphaView.clearAnimation();
		alphaView.setVisibility(View.INVISIBLE);
	}
}
