/*
 * Finishes a report request. Both outcomes clear pendingRefresh so another report can start, and
 * both pass the result to the activity.
 */
package com.oblalio.settings;

import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

final class UserInfoReportCallback implements ResultCallback {
	final UserInfoActivity activity;

	UserInfoReportCallback(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onSuccess(Object obj) {
		activity.pendingRefresh = false;
		activity.onReported(true);
		// On success the user info is also written to the local store before the success toast.
		UserInfoDb
				.saveUserInfo(activity.activity2, activity.userInfo);
		ToastDialogs.showToast(
				activity.activity2,
				activity.activity2.getResources().getString(
						R.string.tip_off_success));
	}

	public final void onFailure(Object obj) {
		activity.pendingRefresh = false;
		activity.onReported(false);
		Object obj1;
		// A non-null failure object is taken as message text to show; null falls back to the
		// generic failure string.
		if (obj != null) {
			obj1 = (String) obj;
		} else {
			obj1 = activity.activity2.getResources().getString(
					R.string.tip_off_failed);
		}
		ToastDialogs.showToast(activity.activity2,
				((String) obj1));
	}
}
