/*
 * On a tap, stores "0" as the activity's show range, then calls refreshShowRange so the activity
 * applies it.
 */
package com.oblalio.settings;

import android.view.View;

final class ShowNoneClickListener implements View.OnClickListener {

	final NotifySettingActivity activity;
	
	ShowNoneClickListener(NotifySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setShowRange("0");
		activity.refreshShowRange();
	}

}
