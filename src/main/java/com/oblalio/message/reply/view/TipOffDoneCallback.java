/*
 * Clears the header's tipOffing flag when the report operation signals that it has completed.
 */
package com.oblalio.message.reply.view;

import com.oblalio.comm.callback.CompletionCallback;

final class TipOffDoneCallback implements CompletionCallback {
	final ReplyHeaderView header;

	TipOffDoneCallback(ReplyHeaderView header) {
		this.header = header;
	}

	@Override
	public void onComplete() {
		header.tipOffing = false;
	}
}
