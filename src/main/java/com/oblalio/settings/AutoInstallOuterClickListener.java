package com.oblalio.settings;

import android.view.View;

/**
 * A tap outside the dialog body closes the screen.
 */
final class AutoInstallOuterClickListener implements View.OnClickListener {
	final AppAutoInstallDialogActivity activity;

	AutoInstallOuterClickListener(AppAutoInstallDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only closes. The accessibility settings are not opened.
		activity.finish();
	}
}
