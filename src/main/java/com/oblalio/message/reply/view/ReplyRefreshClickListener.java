package com.oblalio.message.reply.view;

import android.view.View;

final class ReplyRefreshClickListener implements View.OnClickListener {

	final ReplyHeadViewImpl owner;
	
	
	
	ReplyRefreshClickListener(ReplyHeadViewImpl owner) {
	   this.owner = owner;
	}
	
	
	@Override
	public void onClick(View v) {
		// Opens the topic manager menu of the header.
		owner.topicManagerHelper.showManagerMenu();
	}
}
