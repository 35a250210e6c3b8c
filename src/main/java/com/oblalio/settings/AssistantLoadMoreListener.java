/*
 * Bridges the list's pull events to the tool screen. Only reaching the bottom does anything, by
 * calling loadMoreApps; the scroll callbacks and onRefresh are left empty.
 */
package com.oblalio.settings;

import android.widget.AbsListView;

import com.oblalio.view.OnPullListener;

/**
 * The list's bottom loads the next page of tools.
 */
final class AssistantLoadMoreListener implements OnPullListener {
	final AssistantToolActivity activity;

	AssistantLoadMoreListener(AssistantToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
		activity.loadMoreApps();
	}
}
