package com.oblalio.settings.adapter;

import com.oblalio.comm.callback.CompletionCallback;

/**
 * Runs when a report request has ended.
 */
final class ReportFinishCallback implements CompletionCallback {
	final MessageItemHolder host;

	ReportFinishCallback(MessageItemHolder host) {
		this.host = host;
	}

	/**
	 * Clears the report guard when the request ends, whatever the result.
	 */
	@Override
	public final void onComplete() {
		// The cancel listener clears isBusy as well; clearing it twice does no harm, as both only
		// set false.
		host.isBusy = false;
	}
}
