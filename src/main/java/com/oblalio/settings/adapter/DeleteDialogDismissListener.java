package com.oblalio.settings.adapter;

import android.content.DialogInterface;

/**
 * Lets the next delete dialog open once this one is gone.
 */
final class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {
	final MessageItemHolder host;

	/**
	 * Any dismiss clears the flag, whether from a button, back press or an outside tap.
	 */
	DeleteDialogDismissListener(MessageItemHolder host) {
		this.host = host;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		host.isDialogShowing = false;
	}
}
