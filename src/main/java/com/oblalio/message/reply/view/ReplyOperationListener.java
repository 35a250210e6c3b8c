/*
 * Confirm/cancel handler for the reply header's manager popup. Confirm asks MessageApi to delete
 * the message by id, user id and topic id, and the popup stays open until ReplyOperationCallback
 * reports back. Cancel closes it at once.
 */
package com.oblalio.message.reply.view;

import com.oblalio.message.callback.MessageApi;
import com.oblalio.view.ReplyActionCallback;

final class ReplyOperationListener implements ReplyActionCallback {

	final ReplyHeaderView owner;

	/**
	 * <p>
	 * Constructor for ReplyOperationListener.
	 * </p>
	 * 
	 * @param replyHeaderView a {@link com.oblalio.message.reply.view.ReplyHeaderView} object.
	 */
	ReplyOperationListener (final ReplyHeaderView replyHeaderView) {
		owner = replyHeaderView;
	}

	/** {@inheritDoc} */
	@Override
	public final void onConfirm () {
		MessageApi.deleteMessage(owner.activity, owner.message.getMessageId(), owner.message
			.getUserId(), owner.message.getTopicId(), new ReplyOperationCallback(this));
	}

	/** {@inheritDoc} */
	@Override
	public final void onCancel () {
		ReplyHeaderView.hideManagerPopup(owner);
	}

}
