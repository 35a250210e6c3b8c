/*
 * A broadcast receiver bound to one GameLabelFragment, reading that fragment's labels list and
 * asking it to fill that list.
 */
package com.oblalio.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.oblalio.library.util.CommonUtils;

/**
 * Loads the labels again when the network comes back while none are shown.
 */
final class LabelConnectivityReceiver extends BroadcastReceiver {

	final GameLabelFragment owner;

	LabelConnectivityReceiver(GameLabelFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// All three checks must hold: a connectivity action, a live connection and no labels yet.
		// A reconnect therefore never reloads labels that are already on screen.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
				&& CommonUtils.isNetworkConnected(context) && owner.labels.isEmpty()) {
			owner.loadLabels();
		}
	}
}
