package com.oblalio.comm.statistics.realtime;

import android.content.Context;

import com.oblalio.comm.statistics.report.StatisticsUploadReceiver;

/**
 * Debug builds on the test server: asks for the stored events to be uploaded at once after each
 * reported event.
 */
public final class RealtimeReporter {

	private final Context context;

	public RealtimeReporter(Context context) {
		this.context = context;
	}

	public void report(String pageId, String actionId, String subPage, String subAction, String teamTag, String h5Id,
			String userLevel, String fiveMao) {
		new StatisticsUploadReceiver().onReceive(context, new android.content.Intent(StatisticsUploadReceiver.ACTION_REPORT));
	}
}
