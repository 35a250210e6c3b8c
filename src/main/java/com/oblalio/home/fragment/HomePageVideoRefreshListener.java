/*
 * Pull-to-refresh handler that runs only when no first-page request is active. It shows the
 * no-network toast helper, then either ends the refresh while offline or requests the first
 * recommend page through FirstPageCallback.
 */
package com.oblalio.home.fragment;

import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.api.GameApi;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.RefreshListener;

final class HomePageVideoRefreshListener implements RefreshListener {
	final HomePageVideoFragment owner;

	@Override
	public final void onRefresh() {
		// Ignoring pulls while loading keeps two first-page callbacks from clearing and refilling
		// items at the same time.
		if (!owner.loading) {
			RequestUtils.showNoNetworkToast(owner.activity);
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
	}

	HomePageVideoRefreshListener(HomePageVideoFragment fragment) {
		owner = fragment;
	}
}
