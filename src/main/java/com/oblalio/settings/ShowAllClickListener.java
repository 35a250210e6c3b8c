/*
 * On a tap, stores "1" as the activity's show range, then calls refreshShowRange so the activity
 * applies it.
 */
package com.oblalio.settings;

import android.view.View;

final class ShowAllClickListener implements View.OnClickListener {

	final NotifySettingActivity activity;
	
	ShowAllClickListener(NotifySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setShowRange("1");
		activity.refreshShowRange();
	}
}
