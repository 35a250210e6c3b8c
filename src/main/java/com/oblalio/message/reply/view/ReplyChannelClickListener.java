/*
 * On click, opens the reply's channel, first setting the local user's unread count for that
 * channel to zero.
 */
package com.oblalio.message.reply.view;

import com.oblalio.message.manager.MessageNavigator;
import android.view.View;

import com.oblalio.channel.db.ChannelRelationDao;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.message.model.ReplyMessage;

final class ReplyChannelClickListener implements View.OnClickListener {
	
	final ReplyHeadViewImpl owner;
	private final ReplyMessage message;
	
	ReplyChannelClickListener(ReplyHeadViewImpl headView, ReplyMessage message) {
		this.owner = headView;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// The reset is issued before MessageNavigator.open, and both calls use the same channel id
		// from this listener's message.
		ChannelRelationDao.updateUnreadNumbers(owner.activity, UserInfo.getLocalUserId(owner.activity), message.getChannelId(), 0);
		MessageNavigator.open(owner.activity, message.getChannelId());
	}
}
