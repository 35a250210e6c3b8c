package com.oblalio.message.reply;

/**
 * On success, defers the input bar reset and text send by 100 ms; failure does nothing.
 */
final class ReplyPanelListener implements TaskCallback {
	
	final ReplyActivity activity;
	
	ReplyPanelListener(ReplyActivity activity){
		this.activity=activity;
	}

	@Override
	public void onSuccess() {
		// Give the list a moment to settle before resetting the input bar
		activity.replyListView.postDelayed(new ReplyPanelDelayTask(this), 100);
	}

	@Override
	public void onFailure() {
		
	}

}
