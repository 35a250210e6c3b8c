/*
 * Click handler that scrolls the profile's current page back to the top via the activity.
 */
package com.oblalio.settings;

import android.view.View;

final class UserInfoDialogClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoDialogClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		activity.scrollCurrentPageToTop();
	}
}
