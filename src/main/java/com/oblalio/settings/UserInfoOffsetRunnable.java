/*
 * Sets scrollRange to the title height minus the info-area height, e.g. 120 - 600 = -480, then
 * enables scrolling. Both views must already be measured.
 */
package com.oblalio.settings;

final class UserInfoOffsetRunnable implements Runnable {
	final UserInfoActivity activity;

	UserInfoOffsetRunnable(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void run() {
		activity.scrollRange = -activity.userInfoArea.getHeight()
				+ activity.titleLayout.getHeight();
		activity.enableScroll();
	}
}
