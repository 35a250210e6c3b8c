package com.oblalio.settings;

import android.view.View;

/**
 * Click handler with an empty body; clicks on its view have no effect.
 */
final class UserInfoPlaceholderClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoPlaceholderClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
	}
}
