package com.oblalio.message.gift;

import android.widget.AbsListView;

import com.oblalio.view.OnPullListener;

/**
 * Loads the next page when the list footer is reached and more pages are known to exist.
 */
final class GiftListPullListener implements OnPullListener {
	final GiftListActivity activity;

	GiftListPullListener(GiftListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onLoadMore() {
		// isLoading keeps repeated footer events from asking twice; pageNo rises only when a load
		// really starts.
		if (activity.canLoadMore && !activity.isLoading) {
			activity.pageNo++;
			activity.loadGifts();
		}
	}

	@Override
	public final void onRefresh() {
		// Same as pull to refresh: the list starts again from page 1.
		activity.pageNo = 1;
		activity.loadGifts();
	}
}
