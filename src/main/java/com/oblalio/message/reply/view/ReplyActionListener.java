/*
 * Handles the confirm and cancel choices for the owning header view. Confirm posts the message's
 * key, group and user through MessageActions, and cancel only refreshes the header.
 */
package com.oblalio.message.reply.view;

import com.oblalio.message.callback.MessageActions;
import com.oblalio.view.ReplyActionCallback;

final class ReplyActionListener implements ReplyActionCallback {

	final ReplyHeadViewImpl owner;
	
	
	ReplyActionListener(ReplyHeadViewImpl owner) {
	    this.owner = owner;
	}
	
	
	@Override
	public void onConfirm() {
		// ReplyRequestCallback gets the result and refreshes the header either way.
		MessageActions.postAction(owner.activity, owner.message.getMessageKey(), owner.message.getGroupId(), owner.message.getUserId(), new ReplyRequestCallback(this));
	}

	@Override
	public void onCancel() {
		owner.refresh();		
	}
}
