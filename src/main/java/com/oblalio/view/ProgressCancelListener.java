/*
 * Removes the delayed close that ProgressShowListener posts on the same root, so cancelling the
 * dialog stops that close from running later.
 */
package com.oblalio.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Drops the pending close of a cancelled experience dialog.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	private final View root;
	private final UpgradeController controller;

	ProgressCancelListener(View root, UpgradeController controller) {
		this.root = root;
		this.controller = controller;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		root.removeCallbacks(controller);
	}
}
