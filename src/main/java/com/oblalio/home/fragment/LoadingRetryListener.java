/*
 * Retry button handler for the failed-load state. Offline, it ends loading and shows no-network
 * when nothing is cached. Online, it shows the spinner and requests the first recommend page again
 * through FirstPageCallback.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.game.api.GameApi;
import com.oblalio.library.util.CommonUtils;

final class LoadingRetryListener implements View.OnClickListener {
	final HomePageVideoFragment owner;
	
	LoadingRetryListener(HomePageVideoFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public final void onClick(View v) {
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
			GameApi.getHomeRecommendTab(owner.context, new FirstPageCallback(
					owner));
		}
	}
}
