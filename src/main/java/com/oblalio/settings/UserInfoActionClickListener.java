/*
 * Click handler for the follow control on a user profile screen.
 */
package com.oblalio.settings;

import android.app.Activity;
import android.view.View;

import com.oblalio.message.manager.MessageTextUtils;

final class UserInfoActionClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoActionClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		Activity context = activity.activity2;
		MessageTextUtils.reset();
		// Nothing happens while headerPinned is set. Otherwise the header is pinned and loading is
		// shown. toggleFollow runs for relation codes 0 to 3, and any other code leaves only the
		// loading state.
		if (!activity.headerPinned) {
			activity.pinHeader();
			activity.showAttentionLoading();
			if (activity.userRelation == 1
					|| activity.userRelation == 3) {
				activity.toggleFollow();
			} else if (activity.userRelation == 0
					|| activity.userRelation == 2) {
				activity.toggleFollow();
			}
		}
	}
}
