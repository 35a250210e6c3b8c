package com.oblalio.view;

import android.content.DialogInterface;

/**
 * Reports a cancelled WemeTipsDialog (cancel button, back key, outside touch) to its callback.
 */
final class TipsCancelListener implements DialogInterface.OnCancelListener {
	final WemeTipsDialog owner;

	TipsCancelListener(WemeTipsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// With no callback the dialog just closes and nothing is reported.
		if (owner.callback != null) {
			owner.callback.onCancel();
		}
	}
}
