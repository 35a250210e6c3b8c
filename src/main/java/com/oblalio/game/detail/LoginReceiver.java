package com.oblalio.game.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A login reloads the detail, whose contents depend on the user. The receiver is registered
 * through ReceiverRegistry, which also delivers network and screen events; those are left alone.
 */
final class LoginReceiver extends BroadcastReceiver {

	final GameDetailActivity activity;

	LoginReceiver(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Only the login action reloads; other actions delivered through the same registration,
		// such as network or screen events, are ignored.
		if ("com.oblalio.group.ddLOGIN_SUCCESS_BROADCAST".equals(intent.getAction())) {
			activity.loadGameDetail(false, true);
		}
	}
}
