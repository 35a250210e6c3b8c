/*
 * Switches the activity's status view on the load outcome; only on success does it show content
 * and then call initContent.
 */
package com.oblalio.message.reply;

final class ReplyToolbarListener implements TaskCallback {
	
	final ReplyActivity activity;
	
	ReplyToolbarListener(ReplyActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onFailure() {
		activity.statusView.showLoadFailed();
	}

	@Override
	public void onSuccess() {
		activity.statusView.showContent();
		ReplyActivity.initContent(activity);
	}

}
