/*
 * Runnable with the same steps as the load task: set refreshing, then call requestRefresh with
 * true.
 */
package com.oblalio.message.reply;

final class ReplyShowTask implements Runnable {
	
	final ReplyActivity activity;
	
	ReplyShowTask(ReplyActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.setRefreshing(true);
		ReplyActivity.requestRefresh(activity, true);
	}

}
