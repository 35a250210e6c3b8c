/*
 * Cancels the guide dialog if it exists and is showing, then has the activity clear it. Clicks
 * made while no dialog is visible do nothing.
 */
package com.oblalio.settings;

import android.view.View;

final class UserInfoDialogCancelClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoDialogCancelClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		if (activity.guideDialog != null && activity.guideDialog.isShowing()) {
			activity.guideDialog.cancel();
			activity.clearGuideDialog();
		}
	}
}
