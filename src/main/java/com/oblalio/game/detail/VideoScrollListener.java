/*
 * Pull listener for GameVideoFragment's list. Scrolling is forwarded to the fragment's listener,
 * and reaching the end asks for the next page of videos.
 */
package com.oblalio.game.detail;

import android.widget.AbsListView;

import com.oblalio.game.api.GameRequests;
import com.oblalio.view.OnPullListener;

final class VideoScrollListener implements OnPullListener {
	
	private final GameVideoFragment owner;

	VideoScrollListener(GameVideoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (owner.listener != null) {
			owner.listener.onScrollPosition(view, firstVisibleItem, GameVideoFragment.firstPage());
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// hasMore only becomes true through bindGameDetail or a loaded page, so gameDetail is set
		// whenever the request below is built. loadingMore blocks a second request until
		// LoadMoreCallback answers.
		if (owner.hasMore) {
			if (!owner.loadingMore) {
				owner.listView.setLoadMoreState(1);
				owner.loadingMore = true;
				GameRequests.getGameVideos(owner.getActivity(), owner.page, owner.gameDetail.getId(), new LoadMoreCallback(owner));
			}
		} else {
			owner.listView.setLoadMoreState(2);
		}
	}

}
