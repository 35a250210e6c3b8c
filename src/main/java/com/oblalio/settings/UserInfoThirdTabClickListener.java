/*
 * Switches the profile screen to page index 2, the third page, on click.
 */
package com.oblalio.settings;

import android.view.View;

final class UserInfoThirdTabClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoThirdTabClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		activity.selectPage(2);
	}
}
