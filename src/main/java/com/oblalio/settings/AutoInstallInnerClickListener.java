package com.oblalio.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The dialog body: opens the accessibility settings, where auto-install is switched on, and closes
 * the dialog.
 */
final class AutoInstallInnerClickListener implements View.OnClickListener {
	final AppAutoInstallDialogActivity activity;

	AutoInstallInnerClickListener(AppAutoInstallDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// If no activity handles this action, the exception is caught and the dialog still closes.
		try {
			activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		activity.finish();
	}
}
