package com.oblalio.video.fragment;

import android.widget.AbsListView;

import com.oblalio.view.OnPullListener;

/**
 * Tells the screen how far the info list has scrolled, so the header can follow it.
 */
final class InfoPullListener implements OnPullListener {
	final VideoInfoFragment owner;

	InfoPullListener(VideoInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Nothing is reported until the screen sets a listener.
		if (owner.listener != null) {
			owner.listener.onScrollPosition(view, firstVisibleItem, VideoInfoFragment.getPageIndex());
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Reaching the end and pulling to refresh do nothing for this list.
	 */
	@Override
	public final void onLoadMore() {
	}

	@Override
	public final void onRefresh() {
	}
}
