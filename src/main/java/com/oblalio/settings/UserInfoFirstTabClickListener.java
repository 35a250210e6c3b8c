/*
 * Switches the profile screen to page index 0 on click.
 */
package com.oblalio.settings;

import android.view.View;

final class UserInfoFirstTabClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoFirstTabClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		activity.selectPage(0);
	}
}
