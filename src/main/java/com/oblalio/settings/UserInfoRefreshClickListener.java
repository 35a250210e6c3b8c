/*
 * Click handler that reloads the profile's user info through reloadUserInfo, the same action as
 * the reload listener.
 */
package com.oblalio.settings;

import android.view.View;

final class UserInfoRefreshClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoRefreshClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		activity.reloadUserInfo();
	}
}
