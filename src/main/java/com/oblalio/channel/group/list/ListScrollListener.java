/*
 * Forwards list scroll events to the host's ScrollCallback and turns a pull at the end of the list
 * into a request for the next page.
 */
package com.oblalio.channel.group.list;

import android.widget.AbsListView;

import com.oblalio.library.util.CommonUtils;

final class ListScrollListener implements com.oblalio.view.OnPullListener {

	private final GroupListFragment fragment;

	ListScrollListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Load-more runs only after a first response has cleared hasMore, while no other load-more
		// is pending and the last page was full.
		if (!fragment.noMoreData && !fragment.loadingMore && !fragment.hasMore) {
			if (!CommonUtils.isNetworkConnected(fragment.getActivity())) {
				fragment.handler.sendEmptyMessage(202);
				return;
			}

			// An empty list is never paged further; pull-to-refresh or the status view reloads it
			// instead.
			if (fragment.items != null && fragment.items.size() <= 0) {
				return;
			}

			fragment.loadingMore = true;
			fragment.listView.setLoadMoreState(1);
			// Page is incremented before the request; LoadMoreCallback undoes it on failure.
			fragment.page += 1;
			fragment.loadList(true, false);

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (fragment.listener != null) {
			fragment.listener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (fragment.listener != null) {
			fragment.listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

}
