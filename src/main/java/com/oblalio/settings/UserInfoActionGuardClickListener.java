/*
 * Opens the profile's action sheet only once user info is loaded and the relation code is not -1.
 */
package com.oblalio.settings;

import android.view.View;

final class UserInfoActionGuardClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoActionGuardClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		if (activity.userInfo != null
				&& activity.userRelation != -1) {
			activity.showActionSheet();
		}
	}
}
