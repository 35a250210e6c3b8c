/*
 * List pull listener whose only active hook is load-more. It requests the next page of recommended
 * videos through NextPageCallback, using the fragment's page and pageSize.
 */
package com.oblalio.home.fragment;

import android.widget.AbsListView;

import com.oblalio.game.api.GameApi;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.OnPullListener;

final class HomePageVideoScrollListener implements OnPullListener {

	final HomePageVideoFragment owner;

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onRefresh() {
		
	}

	@Override
	public final void onLoadMore() {
		// The loading footer is shown only while more pages are expected; offline, the footer is
		// set straight to state 3 and no request is sent.
		if (owner.hasMore) {
			owner.listView.setLoadMoreState(1);
		}
		if (!CommonUtils.isNetworkConnected(owner.activity)) {
			owner.refreshLayout.setRefreshing(false);
			owner.listView.setLoadMoreState(3);
		} else {
			// loadingMore stays true until NextPageCallback answers, so repeated load-more events
			// send only one request.
			if (!owner.loadingMore) {
				owner.loadingMore = true;
				GameApi.getRecommendVideos(owner.context, owner.page, owner.pageSize,
						new NextPageCallback(owner));
			}
		}
	}

	HomePageVideoScrollListener(HomePageVideoFragment fragment) {
		owner = fragment;
	}
}
