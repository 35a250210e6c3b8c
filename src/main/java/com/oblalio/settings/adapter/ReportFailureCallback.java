package com.oblalio.settings.adapter;

import android.content.DialogInterface;

/**
 * Cancel listener of the report's progress dialog.
 */
final class ReportFailureCallback implements DialogInterface.OnCancelListener {
	/**
	 * The dialog can be cancelled while the request runs; ReportFinishCallback clears the same
	 * flag when it ends.
	 */
	final MessageItemHolder host;

	ReportFailureCallback(MessageItemHolder host) {
		this.host = host;
	}

	/**
	 * Cancelling the report dialog clears the flag so a report can be started again.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		host.isBusy = false;
	}
}
