package com.oblalio.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.library.util.CommonUtils;

/**
 * Shows or hides the no-network strip of a NewMyListView when connectivity changes, the screen
 * turns on or the user unlocks.
 */
final class NetworkReceiver extends BroadcastReceiver {
	final NewMyListView listView;

	NetworkReceiver(NewMyListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (CommonUtils.isNetworkConnected(context)) {
			// The header is reset only while the strip is showing, so a connected broadcast leaves
			// any other header state alone.
			if (listView.noNetworkShown) {
				listView.resetHeader();
			}
		} else {
			listView.showNoNetwork();
		}
	}
}
