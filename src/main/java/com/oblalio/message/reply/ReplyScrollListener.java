/*
 * Scroll and pull handler for the reply list. Each time scrolling becomes idle, it reports game
 * exposure. A load-more request starts a page load (flag false) only when nothing is loading or
 * refreshing and more data is expected.
 */
package com.oblalio.message.reply;

import android.widget.AbsListView;

import com.oblalio.view.OnPullListener;

final class ReplyScrollListener implements OnPullListener {
    final ReplyActivity activity;

    ReplyScrollListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.reportGameExposure();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Any single flag blocks the request; for example, hasMore true with noMoreData true still
        // skips it.
        boolean canLoadMore = !activity.stateHolder.loadingMore
                && !activity.stateHolder.refreshing
                && activity.stateHolder.hasMore
                && !activity.stateHolder.noMoreData;
        if (canLoadMore) {
            ReplyActivity.requestRefresh(activity, false);
        }
    }
}
