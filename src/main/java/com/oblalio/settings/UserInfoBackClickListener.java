/*
 * Click handler that treats the click as a system back press on the profile activity.
 */
package com.oblalio.settings;

import android.view.View;

final class UserInfoBackClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoBackClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
