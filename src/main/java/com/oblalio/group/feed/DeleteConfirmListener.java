package com.oblalio.group.feed;

import com.oblalio.message.model.MessageEvent;
import com.oblalio.view.ReplyActionCallback;

import de.greenrobot.event.EventBus;

/**
 * Confirmed removal of a topic card that failed to send: the topic list drops it and its stored
 * row (MessageEvent 6).
 */
final class DeleteConfirmListener implements ReplyActionCallback {

	final MessageCardHolder host;

	DeleteConfirmListener(MessageCardHolder host) {
		this.host = host;
	}

	@Override
	public final void onConfirm() {
		// The uuid is read when the user confirms, from the holder's current message.
		EventBus.getDefault().post(new MessageEvent(6, host.message.getUuid()));
	}

	@Override
	public final void onCancel() {
	}
}
