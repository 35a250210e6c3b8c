/*
 * Closes the activity it was built with when the title back button is tapped, and does nothing
 * else.
 */
package com.oblalio.settings;

import android.app.Activity;
import android.view.View;

/**
 * Title back button of the notification screens.
 */
final class NotifyBackClickListener implements View.OnClickListener {
	final Activity activity;

	NotifyBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
