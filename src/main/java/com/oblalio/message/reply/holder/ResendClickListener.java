/*
 * Retries a reply whose send failed. The tap marks the holder's reply with status 1 and converts
 * it to a record under the screen's channel. It then saves the record, passes the record's id to
 * the notifier, and has the screen redraw that reply.
 */
package com.oblalio.message.reply.holder;

import android.view.View;

import com.oblalio.message.callback.MessageNotifier;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.reply.ReplyActivity;

/**
 * Sends a failed reply again: it is stored as sending and handed to the sending service.
 */
final class ResendClickListener implements View.OnClickListener {

	final ReplyItemHolder2 holder;

	ResendClickListener(ReplyItemHolder2 holder, byte flag) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		holder.replyMessage.setSendStatus(1);
		MessageRecord record = MessageParser.toMessageInfo(holder.context, holder.replyMessage, false);
		record.setChannelId(holder.activity.getChannelId());
		holder.messageStore.save(holder.context, record, ReplyActivity.getPageType());
		// A reply naming a user (a non-empty at-user id) goes through notifySendAt so that user is
		// included; a null or empty id takes the plain path.
		if (holder.replyMessage.getAtUserId() != null && holder.replyMessage.getAtUserId().length() > 0) {
			MessageNotifier.notifySendAt(holder.context, record.getMsgId(), holder.replyMessage.getAtUserId(),
					holder.replyMessage.getMessageType());
		} else {
			MessageNotifier.notifySend(holder.context, record.getMsgId(), holder.replyMessage.getMessageType());
		}
		holder.activity.updateReply(holder.replyMessage, holder.isSelfMessage);
	}
}
