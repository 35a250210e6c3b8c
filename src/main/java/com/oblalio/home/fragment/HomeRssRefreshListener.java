/*
 * Pull-to-refresh handler. Unless a request is already running, it shows the spinner and asks the
 * fragment to refetch page 1.
 */
package com.oblalio.home.fragment;

import com.oblalio.view.RefreshListener;

/** 刷新监听 */
final class HomeRssRefreshListener implements RefreshListener {
	final HomeRssFragment	owner;
	HomeRssRefreshListener(HomeRssFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onRefresh() {
		if (!this.owner.loading) {
			this.owner.refreshLayout.setRefreshing(true);
			this.owner.requestServerData();
		}
	}
}
