package com.oblalio.view;

import android.app.Dialog;
import android.view.View;

/**
 * Ends the level-up animation: stops the rotation, closes the dialog and tells the callback.
 */
final class AnimationEndListener implements Runnable {
	private final View rotaView;
	private final LevelAnimCallback callback;
	private final Dialog dialog;

	AnimationEndListener(View rotaView, LevelAnimCallback callback, Dialog dialog) {
		this.rotaView = rotaView;
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		rotaView.clearAnimation();
		// Dismiss can throw once the window is gone; catching it lets the callback still run.
		if (dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The callback is optional.
		if (callback != null) {
			callback.onFinish();
		}
	}
}
