package com.oblalio.view;

import android.app.Dialog;

import com.oblalio.comm.callback.CompletionCallback;

/**
 * Dismisses a dialog when its delay has passed, if it is still showing.
 */
final class DismissTimer implements CompletionCallback {
	private final Dialog dialog;

	DismissTimer(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onComplete() {
		// The dialog may already be closed or its window gone when the delay ends; dismiss errors
		// are only logged.
		if (dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
