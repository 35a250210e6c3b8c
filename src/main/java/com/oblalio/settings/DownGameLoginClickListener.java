/*
 * Click handler that opens the login screen by starting LoginActivity with an explicit intent,
 * using the settings activity itself as the context.
 */
package com.oblalio.settings;

import android.content.Intent;
import android.view.View;

import com.oblalio.aini.LoginActivity;

final class DownGameLoginClickListener implements View.OnClickListener {
	final DownGameSettingAcitivity activity;

	DownGameLoginClickListener(DownGameSettingAcitivity downgamesettingacitivity) {
		activity = downgamesettingacitivity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
}
