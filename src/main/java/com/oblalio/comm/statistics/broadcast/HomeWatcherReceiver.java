/*
 * Sends one statistics event, ActionCodes.CODE_20 with AppConfig.CHANNEL_NAME in every other
 * argument, when system dialogs close because the home key was pressed.
 */
package com.oblalio.comm.statistics.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.statistics.ActionCodes;
import com.oblalio.comm.statistics.report.StatisticsReporter;

/**
 * Reports the app going to the background when the home key closes the system dialogs.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both the action and the "homekey" reason must match; any other close reason is ignored.
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& "homekey".equals(intent.getStringExtra("reason"))) {
			StatisticsReporter.report(context, AppConfig.CHANNEL_NAME, ActionCodes.CODE_20, AppConfig.CHANNEL_NAME,
					AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME);
		}
	}
}
