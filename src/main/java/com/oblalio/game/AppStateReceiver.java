/*
 * Routes three kinds of broadcasts to the detail activity it holds. Install progress or success
 * repaints the adapter's download button, a connectivity change flips the no-network bar and the
 * player's tip, and a login success asks for the detail again. The activity's fields are read
 * directly, so networkErrorLinear must exist before a connectivity broadcast arrives.
 */
package com.oblalio.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.oblalio.library.util.CommonUtils;

/**
 * Install broadcasts repaint the game's download button, the network state toggles the
 * no-network bar, and a login reloads the detail.
 */
final class AppStateReceiver extends BroadcastReceiver {

	final GameVideoDetailActivity activity;

	AppStateReceiver(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.oblalio.group.dd.installed.app.success".equals(action)
				|| "com.oblalio.group.dd.installing.game".equals(action)) {
			// The adapter can be null, and install broadcasts are then dropped.
			if (activity.videoInfoAdapter != null) {
				activity.videoInfoAdapter.refreshDownloadButton();
			}
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			boolean connected = CommonUtils.isNetworkConnected(context);
			activity.networkErrorLinear.setVisibility(connected ? View.GONE : View.VISIBLE);
			// The tip flag is the inverse of connected, so true means the network is gone.
			GameVideoDetailActivity.showNetworkTip(activity, !connected);
		} else if ("com.oblalio.group.dd.weme_receiver_action_login_success".equals(action)) {
			// Same call and flags (false, true) as pull to refresh.
			GameVideoDetailActivity.requestDetail(activity, false, true);
		}
	}
}
