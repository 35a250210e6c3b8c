/*
 * Connects the fragment's pull list to paging and to its moving header. Load-more calls
 * load(false) only when no load or load-more is running and both hasMore and canLoadMore are set.
 * Pull-to-refresh and scroll-state events are ignored here.
 */
package com.oblalio.settings.listing;

import android.widget.AbsListView;

import com.oblalio.comm.quickreturn.ListViewScrollHelper;
import com.oblalio.view.OnPullListener;

final class QuickReturnScrollListener implements OnPullListener {
    final SpecialFragment owner;

    QuickReturnScrollListener(SpecialFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        if (!this.owner.loading && !this.owner.loadingMore && this.owner.hasMore && this.owner.canLoadMore) {
            this.owner.load(false);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int i, int i2, int i3) {
        // The scroll position comes from ListViewScrollHelper, and the header moves by the
        // opposite of the change: going from 100 to 120 gives moveHeader(-20). lastScrollY is
        // stored first, so the next event measures from this position.
        int position = ListViewScrollHelper.computeScrollPosition(view, this.owner.scrollTracker);
        int delta = position - this.owner.lastScrollY;
        this.owner.lastScrollY = position;
        if (delta != 0) {
            this.owner.moveHeader(-delta);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
