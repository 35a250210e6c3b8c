/*
 * Wires the confirm button of the remove-fan dialog to UserInfoActivity.removeFan; cancelling does
 * nothing.
 */
package com.oblalio.settings;

import com.oblalio.view.ReplyActionCallback;

/**
 * Confirms removing the shown user from the fans.
 */
final class UserInfoConfirmListener implements ReplyActionCallback {
	final UserInfoActivity activity;

	UserInfoConfirmListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	@Override
	public final void onConfirm() {
		activity.removeFan();
	}

	@Override
	public final void onCancel() {
	}
}
