/*
 * Runnable that sends message 4 to the activity's refresh handler, which then gives the keyword
 * box focus again.
 */
package com.oblalio.search;

/**
 * 延迟执行任务
 */
final class DelayedRefreshTask implements Runnable {
	final SearchMoreActivity activity;

	DelayedRefreshTask(SearchMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refreshHandler.sendEmptyMessage(4);
	}
}
