/*
 * Applies a loaded user profile to the activity. It signals the handler with 102 on success, or
 * 103 on failure or on an exception.
 */
package com.oblalio.settings;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;

final class UserInfoLoadCallback implements ResultCallback {
	private final boolean refreshAfterLoad;
	final UserInfoActivity activity;

	UserInfoLoadCallback(UserInfoActivity userinfoactivity, boolean flag) {
		activity = userinfoactivity;
		refreshAfterLoad = flag;
	}

	public final void onSuccess(Object obj) {
		try {
			UserInfo userinfo = (UserInfo) obj;
			// A null result sends neither code, leaving the screen as it was.
			if (userinfo != null) {
				activity.updateUserInfo(userinfo);
				// refreshAfterLoad only adds the level/experience guide before the rebind.
				if (refreshAfterLoad) {
					activity.showLevelExpGuide();
				}
				activity.handler5.sendEmptyMessage(102);
			}
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
			activity.handler5.sendEmptyMessage(103);
			return;
		}
	}

	public final void onFailure(Object obj) {
		activity.handler5.sendEmptyMessage(103);
	}
}
