/*
 * Dialog cancel listener that performs no action when the dialog is cancelled on the profile
 * screen.
 */
package com.oblalio.settings;

import android.content.DialogInterface;

final class UserInfoCancelListener implements DialogInterface.OnCancelListener {
	final UserInfoActivity activity;

	UserInfoCancelListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onCancel(DialogInterface dialoginterface) {
	}
}
