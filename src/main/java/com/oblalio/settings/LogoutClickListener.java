package com.oblalio.settings;

import android.view.View;

/**
 * Logout row of the download settings screen: asks before logging out.
 */
final class LogoutClickListener implements View.OnClickListener {
	final DownGameSettingAcitivity activity;

	LogoutClickListener(DownGameSettingAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only opens the question; logging out waits for the user's answer.
		activity.showLogoutDialog();
	}
}
