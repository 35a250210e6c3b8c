package com.oblalio.message.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows or hides the editor's no-network bar when the connection changes.
 */
final class NetworkStateReceiver extends BroadcastReceiver {
	final TopicInputActivity activity;

	NetworkStateReceiver(TopicInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Every broadcast, whatever its intent, just asks the activity to refresh the no-network
		// bar.
		activity.updateNetworkState();
	}
}
