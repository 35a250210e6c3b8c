/*
 * Drives the sticky head fade from list scrolling and triggers paging when the list reaches its
 * end.
 */
package com.oblalio.game.more;

import android.widget.AbsListView;

import com.oblalio.comm.quickreturn.ListViewScrollHelper;
import com.oblalio.view.OnPullListener;

final class ListScrollListener implements OnPullListener {

    final AllGameActivity activity;

    ListScrollListener(AllGameActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int scrollOffset = ListViewScrollHelper.computeScrollPosition(absListView, this.activity.quickReturnState);
        // A zero position hides the head; otherwise the negated position feeds applyScrollOffset.
        if (scrollOffset != 0) {
            AllGameActivity.applyScrollOffset(this.activity, -scrollOffset);
            return;
        }
        AllGameActivity.hideScrollHead(activity);
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        // hasMore is cleared before the request, so repeated load-more callbacks send only one
        // page request.
        if (activity.hasMore) {
            activity.hasMore = false;
            activity.listView.setLoadMoreState(1);
            activity.loadByMode(3);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
