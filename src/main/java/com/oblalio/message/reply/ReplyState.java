/*
 * Paging, sort and loading flags shared by the reply screen's callbacks. hasMore starts true, so
 * the first load-more can pass.
 */
package com.oblalio.message.reply;

final class ReplyState {
    final ReplyActivity activity;
    boolean descending;
    boolean refreshing;
    boolean hasMore;
    boolean pinned;
    boolean loadingMore;
    boolean noMoreData;
    boolean locating;

    public ReplyState(ReplyActivity activity) {
        this.activity = activity;
        hasMore = true;
    }
}
