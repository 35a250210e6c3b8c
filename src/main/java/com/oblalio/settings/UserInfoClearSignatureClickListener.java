/*
 * Acts only when the relation code is -1: a click saves the current user info to the local store,
 * then hides and empties the new-fans text. Other relation codes ignore the click.
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.comm.usercache.UserInfoDb;

final class UserInfoClearSignatureClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoClearSignatureClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		if (activity.userRelation == -1) {
			UserInfoDb.saveUserInfo(
					activity.activity2, activity.userInfo);
			activity.newFansText.setVisibility(View.GONE);
			activity.newFansText.setText("");
		}
	}
}
