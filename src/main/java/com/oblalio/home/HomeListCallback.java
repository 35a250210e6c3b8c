package com.oblalio.home;

import android.widget.AbsListView;

/**
 * List scrolls of a page, passed to the screen that hosts it.
 */
public interface HomeListCallback {

	/**
	 * Same arguments as AbsListView.OnScrollListener.onScroll.
	 */
	void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

	/**
	 * Same arguments as AbsListView.OnScrollListener.onScrollStateChanged.
	 */
	void onListScrollStateChanged(AbsListView view, int scrollState);
}
