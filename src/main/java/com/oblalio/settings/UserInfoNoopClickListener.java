/*
 * Click handler that reads the activity's current user info into a local and takes no further
 * action.
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.comm.model.UserInfo;

final class UserInfoNoopClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoNoopClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		UserInfo userinfo = activity.userInfo;
	}
}
