package com.oblalio.settings.adapter;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.model.ReplyMessage;

/**
 * Praises the row's reply, or its topic when the row has no reply; a second tap takes the praise
 * back.
 */
final class PraiseClickListener implements View.OnClickListener {

	final MessageItemHolder holder;
	private final ChatMessageItem item;

	PraiseClickListener(MessageItemHolder holder, ChatMessageItem item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// With no network, the tap does nothing and no state is read.
		if (!RequestUtils.checkNetwork(holder.context)) {
			return;
		}
		// type 1 needs both a reply on the item and a bound replyMsg; otherwise the topic, type 0,
		// is used.
		int type = item.getReply() != null && holder.replyMsg != null ? 1 : 0;
		ReplyMessage message = type == 0 ? holder.mainMsg : holder.replyMsg;
		// If the chosen message is missing, the tap does nothing.
		if (message == null) {
			return;
		}
		if (message.isPraised()) {
			MessageItemHolder.cancelPraise(holder, type);
		} else {
			MessageItemHolder.praise(holder, type);
		}
	}
}
