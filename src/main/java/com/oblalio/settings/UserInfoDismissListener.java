package com.oblalio.settings;

import android.content.DialogInterface;

/**
 * The remove-fan question closed: the header is free again.
 */
final class UserInfoDismissListener implements DialogInterface.OnDismissListener {
	final UserInfoActivity activity;

	UserInfoDismissListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Runs on every close, confirmed or cancelled, so the header is not left pinned.
		activity.headerPinned = false;
		activity.hideAttentionLoading();
	}
}
