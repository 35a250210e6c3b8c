package com.oblalio.settings;

import com.oblalio.comm.callback.CompletionCallback;

final class UserInfoResetReportCallback implements CompletionCallback {
	final UserInfoActivity activity;

	UserInfoResetReportCallback(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	/**
	 * Clears the report guard when the task finishes, whatever the result.
	 */
	public final void onComplete() {
		activity.pendingRefresh = false;
	}
}
