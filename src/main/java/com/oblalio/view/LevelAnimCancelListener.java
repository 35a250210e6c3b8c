/*
 * Cancels the level-up dialog's two delayed steps so that neither runs after the user has
 * cancelled the dialog.
 */
package com.oblalio.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Drops the pending steps of a cancelled level-up animation.
 */
final class LevelAnimCancelListener implements DialogInterface.OnCancelListener {
	private final View root;
	private final AnimationStopper stopper;
	private final AnimationEndListener endListener;

	LevelAnimCancelListener(View root, AnimationStopper stopper, AnimationEndListener endListener) {
		this.root = root;
		this.stopper = stopper;
		this.endListener = endListener;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// removeCallbacks only drops posts queued through this view, so root must be the view
		// LevelAnimShowListener posted them on.
		root.removeCallbacks(stopper);
		root.removeCallbacks(endListener);
	}
}
