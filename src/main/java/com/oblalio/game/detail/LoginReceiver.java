package com.oblalio.game.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A login reloads the detail, whose contents depend on the user.
 */
final class LoginReceiver extends BroadcastReceiver {

	final GameDetailActivity activity;

	LoginReceiver(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.loadGameDetail(false, true);
	}
}
