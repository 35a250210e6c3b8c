/*
 * Click handler that opens the settings screen through SettingsNavigator, passing the activity's
 * mActivity context and the fixed argument "0".
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.settings.floatdialog.SettingsNavigator;

final class DownGameSettingClickListener implements View.OnClickListener {
	final DownGameSettingAcitivity activity;

	DownGameSettingClickListener(
			DownGameSettingAcitivity downgamesettingacitivity) {
		activity = downgamesettingacitivity;
	}

	public final void onClick(View view) {
		SettingsNavigator.open(activity.mActivity, "0");
	}
}
