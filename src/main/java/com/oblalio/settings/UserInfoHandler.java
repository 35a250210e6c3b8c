/*
 * Dispatches profile-screen updates by message code. It skips all work once the referenced
 * activity has been collected or is finishing.
 */
package com.oblalio.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
final class UserInfoHandler extends Handler {
	private final WeakReference activityRef;
	final UserInfoActivity activity;

	public UserInfoHandler(UserInfoActivity userinfoactivity,
			Activity activity1) {
		activity = userinfoactivity;
		// activity1 is the object held weakly and cast to UserInfoActivity in handleMessage.
		activityRef = new WeakReference(activity1);
	}

	public final void handleMessage(Message message) {
		UserInfoActivity userinfoactivity = (UserInfoActivity) activityRef
				.get();
		if (userinfoactivity != null && !userinfoactivity.isFinishing()) {
			switch (message.what) {
			// 101 toasts no network, 102 rebinds user info, and 103 shows the failure view only
			// when no user info exists.
			case 101:
				ToastDialogs
				.showToast(
						userinfoactivity.activity2,
						userinfoactivity.activity2
								.getResources()
								.getString(
										R.string.comm_error_no_network));
				return;
			case 102:
				userinfoactivity.bindUserInfo();
				return;
			case 103:
				if (userinfoactivity.userInfo == null) {
					userinfoactivity.showLoadFailed();
				}
				return;
			case 104:
				// 104 hides the loading indicator and breaks to the shared button refresh below.
				// 105 hides it but returns without refreshing, and 106 refreshes without hiding
				// it.
				userinfoactivity.hideAttentionLoading();
				break;
			case 105:
				userinfoactivity.hideAttentionLoading();
				return;
			case 106:
				break;
			default:
				return;
			}
			userinfoactivity.updateAttentionButton();
			userinfoactivity.updateBottomButtons();
		}
	}
}
