/*
 * Passes every click to NotifySettingActivity.refreshNotifySettings. The listener keeps no state
 * of its own.
 */
package com.oblalio.settings;

import android.view.View;

final class NotifySettingClickListener implements View.OnClickListener {

	final NotifySettingActivity activity;

	NotifySettingClickListener(NotifySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.refreshNotifySettings();
	}

}
