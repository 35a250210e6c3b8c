/*
 * Broadcast receiver that handles connectivity changes, device unlock and screen-on. It shows or
 * hides the network-error header, and when connected with an empty list it requests the first
 * recommend page.
 */
package com.oblalio.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.game.api.GameApi;
import com.oblalio.library.util.CommonUtils;

final class NetworkChangeReceiver extends BroadcastReceiver {
	final HomePageVideoFragment owner;

	NetworkChangeReceiver(HomePageVideoFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
				.getAction())
				|| (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
				|| (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))) {
			 AppLog.logInfo("NETWORKCHANGE", "",
					Thread.currentThread().getName());
			if (CommUtils.isNetworkConnected(context)) {
				// A reload happens only when no items are listed, so a filled list is not replaced
				// on every unlock or screen-on.
				if (owner.items == null || owner.items.size() == 0) {
					if (!CommonUtils.isNetworkConnected(owner.activity)) {
						owner.loading = false;
						owner.listView.resetLoadingState();
						if (!owner.hasCache) {
							owner.showState(3);
						}
						owner.refreshLayout.setRefreshing(false);
					} else {
						owner.loading = true;
						if (!owner.hasCache) {
							owner.showState(0);
						}
						owner.refreshLayout.setRefreshing(true);
						GameApi.getHomeRecommendTab(owner.context,
								new FirstPageCallback(owner));
					}
				}
				owner.networkErrorLayout.setVisibility(View.GONE);
				// refreshAds is skipped for the first handled broadcast; firstLoad is then cleared
				// whether or not a connection exists.
				if (!owner.firstLoad) {
					owner.refreshAds();
				}
			} else {
				owner.networkErrorLayout.setVisibility(View.VISIBLE);
			}
			if (owner.firstLoad) {
				owner.firstLoad = false;
			}
		}
	}
}
