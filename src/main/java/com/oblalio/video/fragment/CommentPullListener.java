package com.oblalio.video.fragment;

import android.widget.AbsListView;

import com.oblalio.view.OnPullListener;

/**
 * Reports the comment list's scroll to the screen, loads the next page at the end, and reloads
 * on a pull.
 */
final class CommentPullListener implements OnPullListener {
	final VideoCommentFragment owner;

	CommentPullListener(VideoCommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (owner.listener != null) {
			// The page index comes from a static call, not from this instance.
			owner.listener.onScrollPosition(view, firstVisibleItem, VideoCommentFragment.getPageIndex());
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onLoadMore() {
		owner.loadMore();
	}

	@Override
	public final void onRefresh() {
		// When refreshCallback is set, the pull goes to it and the comments are not reloaded here.
		if (owner.refreshCallback != null) {
			owner.refreshCallback.onComplete();
		} else {
			owner.refresh();
		}
	}
}
