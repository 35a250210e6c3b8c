/*
 * On click, opens the profile of the user who wrote this reply, using the header's activity.
 */
package com.oblalio.message.reply.view;

import com.oblalio.message.manager.MessageNavigator;
import android.view.View;

import com.oblalio.message.model.ReplyMessage;

final class ReplyItemClickListener implements View.OnClickListener {

	final ReplyHeadViewImpl owner;
	/**
	 * Captured at construction, so the click uses this message's user id rather than whatever the
	 * header holds later.
	 */
	private final ReplyMessage message;
	
	ReplyItemClickListener(ReplyHeadViewImpl owner, ReplyMessage message) {
		this.owner = owner;
		this.message = message;
	}
	
	@Override
	public void onClick(View v) {
		MessageNavigator.openUser(owner.activity, message.getUserId());
	}
}
