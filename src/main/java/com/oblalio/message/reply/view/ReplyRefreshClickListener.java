package com.oblalio.message.reply.view;

import android.view.View;

final class ReplyRefreshClickListener implements View.OnClickListener {

	final ReplyHeadViewImpl owner;
	
	
	
	ReplyRefreshClickListener(ReplyHeadViewImpl owner) {
	   this.owner = owner;
	}
	
	
	@Override
	public void onClick(View v) {
		// Reloads the topic through the owner's helper.
		owner.topicManagerHelper.refresh();
	}
}
