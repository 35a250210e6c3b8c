/*
 * Switches the profile screen to page index 3, the fourth page, on click.
 */
package com.oblalio.settings;

import android.view.View;

final class UserInfoFourthTabClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoFourthTabClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		activity.selectPage(3);
	}
}
