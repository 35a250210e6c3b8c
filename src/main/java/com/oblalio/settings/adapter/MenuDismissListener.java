package com.oblalio.settings.adapter;

import android.content.DialogInterface;

/**
 * Closing the long-press menu lets the next dialog open.
 */
final class MenuDismissListener implements DialogInterface.OnCancelListener {
	final MessageItemHolder host;

	MenuDismissListener(MessageItemHolder host) {
		this.host = host;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Only a cancel, by back press or an outside tap, resets the flag here; a dismiss from
		// code does not.
		MessageItemHolder.resetDialogShowing(host);
	}
}
