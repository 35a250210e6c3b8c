/*
 * Reads the package name from the broadcast's data URI, the part after the scheme, and repaints
 * that row only when the package is one of the listed tools.
 */
package com.oblalio.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A removed package that is in the tool list repaints its row.
 */
final class AssistantUninstallReceiver extends BroadcastReceiver {
	final AssistantToolActivity activity;

	AssistantUninstallReceiver(AssistantToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A broadcast without data carries no package name, so it is ignored.
		if (intent.getData() == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		if (activity.containsApp(packageName)) {
			activity.refreshApp(packageName);
		}
	}
}
