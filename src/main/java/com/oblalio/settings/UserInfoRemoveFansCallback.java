/*
 * After a remove-fan request, applies the relation change, unpins the header and sends 104 to
 * handler5. On failure it shows a server-error toast and sends 105 instead.
 */
package com.oblalio.settings;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

/**
 * After removing a fan the shown user no longer follows: mutual (3) becomes following (1), a fan
 * (2) becomes no relation (0).
 */
final class UserInfoRemoveFansCallback implements ResultCallback {
	final UserInfoActivity activity;

	UserInfoRemoveFansCallback(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	@Override
	public final void onSuccess(Object result) {
		// Codes 0 and 1 are left unchanged.
		if (activity.userRelation == 3) {
			activity.userRelation = 1;
		} else if (activity.userRelation == 2) {
			activity.userRelation = 0;
		}
		activity.headerPinned = false;
		activity.handler5.sendEmptyMessage(104);
	}

	@Override
	public final void onFailure(Object error) {
		activity.headerPinned = false;
		ToastDialogs.showToast(activity.activity2, activity.getString(R.string.comm_error_server));
		activity.handler5.sendEmptyMessage(105);
	}
}
