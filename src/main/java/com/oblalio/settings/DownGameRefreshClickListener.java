/*
 * Click handler that delegates straight to the settings activity's reloadState and adds no logic
 * of its own.
 */
package com.oblalio.settings;

import android.view.View;

final class DownGameRefreshClickListener implements View.OnClickListener {
	final DownGameSettingAcitivity activity;

	DownGameRefreshClickListener(
			DownGameSettingAcitivity downgamesettingacitivity) {
		activity = downgamesettingacitivity;
	}

	public final void onClick(View view) {
		activity.reloadState();
	}
}
