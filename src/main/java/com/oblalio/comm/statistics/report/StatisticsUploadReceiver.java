package com.oblalio.comm.statistics.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.home.utils.TaskExecutor;

/**
 * Receives "immediately_report_ation" (sent after every reported event) and queues an upload of
 * the stored events behind the save.
 */
public class StatisticsUploadReceiver extends BroadcastReceiver {

	public static final String ACTION_REPORT = "com.oblalio.group.dd.immediately_report_ation";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_REPORT.equals(intent.getAction())) {
			TaskExecutor.getExecutor().execute(new StatisticsUploadTask(context.getApplicationContext()));
		}
	}
}
