/*
 * Click handler for the status view's network button. Without a connection it ends loading and
 * shows the no-network state unless cached items exist. With a connection it shows loading when
 * nothing is cached and requests the first recommend page through FirstPageCallback.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.game.api.GameApi;
import com.oblalio.library.util.CommonUtils;

final class EmptyRetryListener implements View.OnClickListener {
	final HomePageVideoFragment owner;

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

	EmptyRetryListener(HomePageVideoFragment fragment) {
		super();
		owner = fragment;
	}
}
