/*
 * Runnable that calls GroupActivity.showGuidePopup on the held activity each time it runs.
 */
package com.oblalio.group;

final class DelayedRefreshRunnable implements Runnable {

	final GroupActivity activity;

	DelayedRefreshRunnable(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		GroupActivity.showGuidePopup(activity);
	}
}
