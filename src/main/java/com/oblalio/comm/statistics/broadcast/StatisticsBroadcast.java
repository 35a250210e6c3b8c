/*
 * Relays three incoming statistics actions, each to its own outgoing broadcast action, and ignores
 * any other action.
 */
package com.oblalio.comm.statistics.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StatisticsBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("define_for_statistics_action")) {
			context.sendBroadcast(new Intent("com.oblalio.group.dddefine_broadcast_report_data_svr_action"));
		} else if (intent.getAction().equals("define_for_new_statistics_action")) {
			Intent in = new Intent("com.oblalio.group.dddefine_broadcast_report_new_data_svr_action");
			// Only this branch copies the incoming extras onto the relayed intent; the other two
			// send bare intents.
			in.putExtras(intent);
			context.sendBroadcast(in);
		} else if (intent.getAction().equals("define_for_data_time_action")) {
			context.sendBroadcast(new Intent("com.oblalio.group.dddefine_broadcast_create_new_report_data_action"));
		}
	}
}
