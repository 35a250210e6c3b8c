/*
 * Applies one video-tab page reply to UpUserVideoFragment: it clears loading, appends rows,
 * updates hasMore, redraws and advances page.
 */
package com.oblalio.settings.userinfo.fragment;

import java.util.List;

import com.oblalio.comm.callback.ResultCallback;

final class UpUserVideoLoadCallback implements ResultCallback {


    final UpUserVideoFragment fragment;
    private final boolean refreshing;

    @Override
    public void onFailure(Object result) {
        if (this.refreshing) {
            this.fragment.listView.setLoadMoreState(3);
        }
        this.fragment.loading = false;
    }

    @Override
    public void onSuccess(Object result) {
        // Cleared before anything else so another load-more can start a request.
        this.fragment.loading = false;

        List list = (List) result;
        int i = list == null ? 0 : list.size();
        // A full page means more may exist: 26 rows gives true, 25 rows or a null result gives
        // false.
        boolean canLoadMore = i >= this.fragment.pageSize;
        this.fragment.updateLoadState(canLoadMore);
        if (i > 0) {
            this.fragment.items.addAll(list);
        }

        this.fragment.refreshList();
        UpUserVideoFragment upUserVideoFragment = this.fragment;
        // Advances after every success, even one with zero rows.
        upUserVideoFragment.page = (1 + upUserVideoFragment.page);
    }

    UpUserVideoLoadCallback(UpUserVideoFragment fragment) {
        this.fragment = fragment;
        this.refreshing = false;
    }
}
