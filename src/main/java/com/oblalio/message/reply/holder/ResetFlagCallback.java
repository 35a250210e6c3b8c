/*
 * Clears the holder's isReporting flag once the operation completes.
 */
package com.oblalio.message.reply.holder;

import com.oblalio.comm.callback.CompletionCallback;

final class ResetFlagCallback implements CompletionCallback {

	final ReplyItemHolder2 holder;

	ResetFlagCallback(ReplyItemHolder2 itemHolder) {
		this.holder = itemHolder;
	}

	@Override
	public final void onComplete() {
		holder.isReporting = false;
	}

}
