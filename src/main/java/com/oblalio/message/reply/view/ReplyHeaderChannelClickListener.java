package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.channel.db.ChannelRelationDao;
import com.oblalio.comm.model.UserInfo;

/**
 * Click handler on the header that resets the unread count for the message's channel.
 */
final class ReplyHeaderChannelClickListener implements View.OnClickListener {

	/**
	 * Read at click time, not stored at construction, so the click always uses the header's
	 * current activity and message.
	 */
	final ReplyHeaderView owner;

	/**
	 * <p>
	 * Constructor for ReplyHeaderChannelClickListener.
	 * </p>
	 * 
	 * @param replyHeaderView a {@link com.oblalio.message.reply.view.ReplyHeaderView} object.
	 */
	ReplyHeaderChannelClickListener (final ReplyHeaderView replyHeaderView) {
		owner = replyHeaderView;
	}

	/** {@inheritDoc} */
	@Override
	public final void onClick (final View v) {

		// #.Clear token tab number of unread messages
		ChannelRelationDao.updateUnreadNumbers(owner.activity,
			UserInfo.getCurrentUserId(owner.activity),
			owner.message.getChannelId(), 0);

		owner.message.getChannelId();

	}

}
