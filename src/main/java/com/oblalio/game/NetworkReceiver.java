package com.oblalio.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblalio.library.util.CommonUtils;

/**
 * Shows the no-network bar and the player's network tip while the network is gone.
 */
final class NetworkReceiver extends BroadcastReceiver {

	final GameVideoDetailActivity activity;

	NetworkReceiver(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Every broadcast this receives is treated as a network change; the action is not checked.
		boolean connected = CommonUtils.isNetworkConnected(context);
		activity.networkErrorLinear.setVisibility(connected ? View.GONE : View.VISIBLE);
		// The tip flag is true while disconnected.
		GameVideoDetailActivity.showNetworkTip(activity, !connected);
	}
}
