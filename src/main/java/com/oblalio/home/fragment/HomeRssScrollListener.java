/*
 * Scroll callbacks for the feed list. When scrolling settles at state 0, which is
 * AbsListView.SCROLL_STATE_IDLE, it sets the shared HomeActivity.isTouchActive flag to true.
 */
package com.oblalio.home.fragment;

import android.widget.AbsListView;

import com.oblalio.home.HomeActivity;
import com.oblalio.view.OnPullListener;

/** 列表滚动 */
final class HomeRssScrollListener implements OnPullListener {
	final HomeRssFragment	owner;
	HomeRssScrollListener(HomeRssFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		if (!this.owner.loading) {
			boolean failed = this.owner.loadError;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (0 == scrollState) {
			HomeActivity.isTouchActive = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
