/*
 * Launches a scan request through ChatLauncher that shows the profile user's head picture, tagged
 * with the big-head-picture source.
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.model.ScanRequest;
import com.oblalio.message.model.ScanSource;

final class UserInfoBigAvatarClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoBigAvatarClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onClick(View view) {
		// userInfo must already be loaded, since its head URL is read directly. Both lists are
		// cleared and refilled so each holds exactly that one URL when the request is built.
		activity.fansList.clear();
		activity.attentionList.clear();
		activity.fansList
				.add(activity.userInfo.getHeadUrl());
		activity.attentionList
				.add(activity.userInfo.getHeadUrl());
		ScanRequest scanrequest = new ScanRequest(
				UserInfo
						.getLoginUserId(activity.activity2),
				activity.fansList,
				activity.attentionList, ScanSource.SCAN_USER_BIG_HEAD_PIC, 0, "");
		ChatLauncher.open(activity.activity2,
				scanrequest);
	}
}
