package com.oblalio.message.reply.holder;

import android.view.View;

/**
 * The delete mark of one's own reply: a reply that failed to send is only dropped here, a sent
 * one is deleted on the server.
 */
final class DeleteClickListener implements View.OnClickListener {

	final ReplyItemHolder2 holder;

	DeleteClickListener(ReplyItemHolder2 holder, byte flag) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		// -1 is the failed-send status; such a reply exists only on the device, so only local
		// deletion is offered.
		if (holder.replyMessage.getSendStatus() == -1) {
			ReplyItemHolder2.showLocalDeleteDialog(holder);
		} else {
			ReplyItemHolder2.showDeleteDialog(holder);
		}
	}
}
