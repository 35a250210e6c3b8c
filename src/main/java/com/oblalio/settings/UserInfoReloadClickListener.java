/*
 * Click handler that reloads user info, identical in effect to the refresh listener.
 */
package com.oblalio.settings;

import android.view.View;

final class UserInfoReloadClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoReloadClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		activity.reloadUserInfo();
	}
}
