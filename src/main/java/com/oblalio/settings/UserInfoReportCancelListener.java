package com.oblalio.settings;

import android.content.DialogInterface;

final class UserInfoReportCancelListener implements DialogInterface.OnCancelListener {
	final UserInfoActivity activity;

	UserInfoReportCancelListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	/**
	 * Cancelling the report dialog clears the flag so a report can be started again.
	 */
	public final void onCancel(DialogInterface dialoginterface) {
		activity.pendingRefresh = false;
	}
}
