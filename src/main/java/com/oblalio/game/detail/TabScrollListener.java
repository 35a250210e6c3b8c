package com.oblalio.game.detail;

import android.widget.AbsListView;

import com.oblalio.settings.AbstractScrollListener;
import com.oblalio.view.OnPullListener;

/**
 * Hands a tab list's scrolling to the detail page so it can move the header; tabs without paging
 * ignore the pull events.
 */
final class TabScrollListener implements OnPullListener {

	private final AbstractScrollListener owner;

	TabScrollListener(AbstractScrollListener owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only tabs hosted by GameDetailActivity with a listener set report scrolling.
		if (owner.listener != null && owner.getActivity() instanceof GameDetailActivity) {
			// The page is the tab's index in the activity's tab list, or -1 if the tab is not in
			// it.
			int page = ((GameDetailActivity) owner.getActivity()).tabFragments.indexOf(owner);
			owner.listener.onScrollPosition(view, firstVisibleItem, page);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
	}
}
