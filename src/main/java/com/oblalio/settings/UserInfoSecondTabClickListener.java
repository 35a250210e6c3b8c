package com.oblalio.settings;

import android.view.View;

final class UserInfoSecondTabClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoSecondTabClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	/**
	 * Tab index 1.
	 */
	public final void onClick(View view) {
		activity.selectPage(1);
	}
}
