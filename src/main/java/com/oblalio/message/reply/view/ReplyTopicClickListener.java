package com.oblalio.message.reply.view;

import com.oblalio.message.manager.MessageNavigator;
import android.view.View;

import com.oblalio.message.model.ReplyMessage;

/**
 * Holds the message it was built with, which may differ from owner.message if the header is
 * rebound.
 */
final class ReplyTopicClickListener implements View.OnClickListener {

	final ReplyHeaderView owner;

	private final ReplyMessage message;

	/**
	 * <p>
	 * Constructor for ReplyTopicClickListener.
	 * </p>
	 * 
	 * @param replyHeaderView a {@link com.oblalio.message.reply.view.ReplyHeaderView} object.
	 * @param replyMessage a {@link com.oblalio.message.model.ReplyMessage} object.
	 */
	ReplyTopicClickListener (final ReplyHeaderView replyHeaderView, final ReplyMessage replyMessage) {
		owner = replyHeaderView;
		message = replyMessage;
	}

	/** {@inheritDoc} */
	@Override
	public final void onClick (final View v) {
		MessageNavigator.openUser(owner.activity, message.getUserId());
	}

}
