/*
 * Receives the reply to one game-tab page request started by loadNextPage and applies it to the
 * fragment's list, load state and page counter.
 */
package com.oblalio.settings.userinfo.fragment;

import java.util.List;

import com.oblalio.comm.callback.ResultCallback;

final class UpUserGameLoadCallback implements ResultCallback {
    private final boolean refreshing;
    final UpUserGameFragment fragment;

    public final void onFailure(Object result) {
        if (this.refreshing) {
            this.fragment.listView.setLoadMoreState(3);
        }
        this.fragment.loading = false;
    }

    public final void onSuccess(Object result) {
        // Cleared first so the next load-more may start a request.
        fragment.loading = false;

        List list = (List)result;
        int i;
        if (list == null) {
            i = 0;
        } else {
            i = list.size();
        }
        // A full page means more may follow: 26 rows gives true, 10 rows or a null result gives
        // false.
        boolean canLoadMore = i >= this.fragment.pageSize;
        this.fragment.updateLoadState(canLoadMore);
        if (i > 0) {
            this.fragment.items.addAll(list);
        }
        this.fragment.refreshList();
        UpUserGameFragment gameFragment = this.fragment;
        // page advances after each success, including one with zero rows.
        gameFragment.page = (1 + gameFragment.page);
    }

    UpUserGameLoadCallback(UpUserGameFragment fragment)
    {
        this.fragment = fragment;
        this.refreshing = false;
    }
}
