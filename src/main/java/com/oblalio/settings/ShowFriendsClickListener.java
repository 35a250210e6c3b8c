/*
 * On a tap, stores "2" as the activity's show range, then calls refreshShowRange so the activity
 * applies it.
 */
package com.oblalio.settings;

import android.view.View;

final class ShowFriendsClickListener implements View.OnClickListener {

	final NotifySettingActivity activity;
	
	ShowFriendsClickListener(NotifySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setShowRange("2");
		activity.refreshShowRange();
	}
}
