/*
 * Runnable that turns on the refresh spinner, then asks ReplyActivity for a refresh with the flag
 * set to true.
 */
package com.oblalio.message.reply;

final class ReplyLoadTask implements Runnable {
	
	final ReplyActivity activity;
	
	ReplyLoadTask(ReplyActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.setRefreshing(true);
		ReplyActivity.requestRefresh(activity, true);
	}

}
