/*
 * Starts list requests for GroupBaseFragment from pull and scroll events, using the fragment's
 * fields as shared guards; the scroll callbacks themselves do nothing.
 */
package com.oblalio.group;

import android.widget.AbsListView;

import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.OnPullListener;

final class GroupListScrollListener implements OnPullListener {

	final GroupBaseFragment fragment;

	GroupListScrollListener(GroupBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public final void onRefresh() {
		// A refresh needs a data source, load flag bit 1 and no refresh already running; offline,
		// the pull header is reset and nothing is sent.
		if (fragment.dataRequester != null && (fragment.getLoadFlags() & 1) > 0 && !fragment.refreshing) {     //如果当前没有刷新才去加载新数据
			if (CommonUtils.isNetworkConnected(fragment.getActivity())){
				// refreshing is set and page reset to 1 before the request, so repeated pulls are
				// ignored until onStateChanged clears the flag.
				fragment.refreshing = true;
				fragment.page = 1;
				if (fragment.host != null) {
					fragment.host.setRefreshing(true);
				}
				((NewMyListView) fragment.listView).setLoadMoreState(3);
				fragment.dataRequester.requestData(fragment, 1);
			} else {
				((NewMyListView) fragment.listView).resetLoadingState();
			}
		}
	}

	@Override
	public final void onLoadMore() {
		// Load-more also waits while a refresh runs and stops once onStateChanged disables it for
		// lack of more data; it sends flag 2.
		if ((fragment.getLoadFlags() & 1) > 0 && !fragment.refreshing && !fragment.loadingMore && fragment.loadMoreEnabled) {
			if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
				fragment.loadingMore = true;			
				((NewMyListView) fragment.listView).setLoadMoreState(1);
				fragment.dataRequester.requestData(fragment, 2);
			}
		}
	}

}
