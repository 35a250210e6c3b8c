/*
 * Toggles a reply's praise by its current state, sending nothing while the network check fails.
 */
package com.oblalio.message.reply.holder;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

/**
 * Praises a reply, or takes the praise back.
 */
final class PraiseClickListener implements View.OnClickListener {

	final ReplyItemHolder2 holder;

	PraiseClickListener(ReplyItemHolder2 holder, byte flag) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		if (!RequestUtils.checkNetwork(holder.context)) {
			return;
		}
		// The stored praised state picks the action, so a tap on a praised reply takes the praise
		// back.
		if (holder.replyMessage.isPraised()) {
			ReplyItemHolder2.cancelPraise(holder);
		} else {
			ReplyItemHolder2.praise(holder);
		}
	}
}
