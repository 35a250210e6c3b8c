/*
 * Click handler with an empty body, so clicks on its view have no effect.
 */
package com.oblalio.settings;

import android.view.View;

final class UserInfoBlankClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoBlankClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
	}
}
