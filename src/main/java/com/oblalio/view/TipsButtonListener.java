package com.oblalio.view;

import android.view.View;

/**
 * Confirm or cancel button of a WemeTipsDialog.
 */
final class TipsButtonListener implements View.OnClickListener {
	final WemeTipsDialog owner;
	private final boolean confirm;

	TipsButtonListener(WemeTipsDialog owner, boolean confirm) {
		this.owner = owner;
		this.confirm = confirm;
	}

	@Override
	public final void onClick(View v) {
		if (confirm) {
			// dismiss() does not fire the cancel listener, so confirm reports only onConfirm,
			// never onCancel too.
			owner.dismiss();
			if (owner.callback != null) {
				owner.callback.onConfirm();
			}
		} else {
			// Goes through the cancel listener, like the back key.
			owner.cancel();
		}
	}
}
