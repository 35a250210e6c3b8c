package com.oblalio.view;

import android.widget.AbsListView;

/**
 * Pull and scroll callbacks of NewMyListView: the list's own scroll events, the load-more request
 * when the footer is reached and the refresh request when a pull is released.
 */
public interface OnPullListener {

	/**
	 * Same signatures as the two methods of AbsListView.OnScrollListener.
	 */
	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

	void onScrollStateChanged(AbsListView view, int scrollState);

	/**
	 * 加载更多
	 */
	void onLoadMore();

	/**
	 * 下拉刷新
	 */
	void onRefresh();
}
