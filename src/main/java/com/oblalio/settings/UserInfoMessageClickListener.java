/*
 * Click handler whose only effect is calling MessageTextUtils.reset, the same reset the other
 * profile actions perform first.
 */
package com.oblalio.settings;

import android.app.Activity;
import android.view.View;

import com.oblalio.message.manager.MessageTextUtils;

final class UserInfoMessageClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoMessageClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		Activity context = activity.activity2;
		MessageTextUtils.reset();
	}
}
