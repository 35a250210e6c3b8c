/*
 * Forwards list scroll positions for the game tab to the fragment's listener and asks the fragment
 * for the next page when the list wants more; refresh and scroll-state events are ignored.
 */
package com.oblalio.settings.userinfo.fragment;

import android.widget.AbsListView;

import com.oblalio.view.OnPullListener;

final class UpUserGameScrollListener implements OnPullListener {
    final UpUserGameFragment fragment;

    UpUserGameScrollListener(UpUserGameFragment upUserGameFragment) {
        this.fragment = upUserGameFragment;
    }

    @Override
    public final void onScroll(AbsListView view, int startIndex, int visibleCount, int itemCount) {
        // With no listener set, scroll positions are dropped.
        if (this.fragment.listener == null) {
            return;
        }
        this.fragment.listener.onScrollPosition(view, startIndex, UpUserGameFragment.getTabIndex());
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onLoadMore() {
        if (this.fragment.hasMore) {
            // State 1 is shown before loadNextPage, which may skip the request if one is already
            // pending.
            this.fragment.listView.setLoadMoreState(1);
            UpUserGameFragment.loadNextPage(this.fragment);
        }
    }
}
