/*
 * Pull-list callback whose only working method is load-more; the scroll and pull-refresh callbacks
 * are left empty.
 */
package com.oblalio.home.fragment;

import android.widget.AbsListView;

import com.oblalio.view.OnPullListener;

final class GameListScrollListener implements OnPullListener {
    final GameListFragment owner;

    GameListScrollListener(GameListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        // Skips when a load is running or the last response reported no further pages; otherwise
        // it sets load-more state 1 and requests the next page with loadGames(false).
        if (!owner.loading && owner.hasMore) {
            owner.listView.setLoadMoreState(1);
            owner.loadGames(false);
        }
    }
}
