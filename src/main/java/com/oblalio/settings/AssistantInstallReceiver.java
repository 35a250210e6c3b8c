/*
 * Turns broadcasts into redraws of the tool screen; the packageName extra decides whether one row
 * or the whole list is refreshed.
 */
package com.oblalio.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Install, installing and download changes repaint the tool's row; connectivity repaints the list.
 */
final class AssistantInstallReceiver extends BroadcastReceiver {
	final AssistantToolActivity activity;

	AssistantInstallReceiver(AssistantToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String packageName = intent.getStringExtra("packageName");
		// When the extra is missing or empty, the whole list is redrawn through the screen's
		// handler instead of one row being looked up.
		if (!TextUtils.isEmpty(packageName)) {
			activity.refreshApp(packageName);
		} else {
			activity.handler.sendEmptyMessage(AssistantToolHandler.MSG_REFRESH);
		}
	}
}
