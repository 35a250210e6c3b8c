/*
 * Scroll listener with two callbacks. onScrollRange also passes a vertical scroll offset along
 * with the visible item range.
 */
package com.oblalio.home;

import android.widget.AbsListView;

/**
 * listview滚动监听器
 *
 */
public interface ScrollListener {

	// 滚动范围发生变化
	void onScrollRange(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount, int scrollY);

	void onScrollPosition(AbsListView view, int firstVisiableItem, int visibleItemCount);

}
